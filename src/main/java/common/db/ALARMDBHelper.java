/*
 * Stores alarm records, each an index, an info text and a read mark, in a per-account table of a
 * SQLite file under the project path. The constructor builds the table name and opens the
 * database, and every other method reads or writes through that one handle until cleanup closes
 * and clears it. insertOrUpdate reads every stored index through queryAllIndex to choose between
 * update and insert, so rows written only through it keep one row per index. queryAllInfoNotRead
 * counts rows whose mark is "0".
 */
package common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import common.file.FileValues;
import common.setting.EditorKey;

public class ALARMDBHelper
{
	/**
	 * Column names of the alarm table; the table built in establishDb has only these three text
	 * columns and no _id column.
	 */
	public final static class Alarm implements BaseColumns
	{
		public static final String INDEX = "indexid";
		public static final String ALARMINFO = "alarminfo";
		public static final String ALARMMARK = "alarmmark";
	}

	private static final String DB_NAME = "notice.db";
	private String USER_TABLE_NAME = "notice_table";

	private SQLiteDatabase db;

	public ALARMDBHelper(Context c)
	{
		// The account is appended and the name quoted so each account gets its own table. The
		// field belongs to this instance, so each helper keeps the account it was constructed
		// with.
		USER_TABLE_NAME = "'notice_table" + EditorKey.USERACCOUNT(c) + "'";
		establishDb();
	}

	private void establishDb()
	{
		// The null test lets a repeated call keep the open handle, and "if not exists" leaves an
		// existing table and its rows in place.
		if (db == null)
		{
			db = SQLiteDatabase.openOrCreateDatabase(FileValues.PROJECT_PATH
					+ "/" + DB_NAME, null);

			String sql = "create table if not exists " + USER_TABLE_NAME
					+ "(indexid text,alarminfo text,alarmmark text)";

			db.execSQL(sql);
		}
	}

	// 插入或者更新
	public long insertOrUpdate(String index, String alarminfo, String alarmmark)
	{
		// Stays -1 only when db is closed; otherwise it becomes the updated row count or the new
		// row id, which is -1 if the insert fails.
		long l = -1;
		// The match is an exact, case-sensitive string compare over every index: a stored "7" with
		// index "7" leads to update, while "07" leads to insert.
		String[] indexStartArray = queryAllIndex();
		boolean mark = false;
		for (int i = 0; i < indexStartArray.length; i++)
		{
			if (index.equals(indexStartArray[i]))
			{
				mark = true;
				break;
			}
		}
		if (mark)
		{
			l = update(index, alarminfo, alarmmark);
		}
		else
		{
			if (db != null)
			{
				ContentValues values = new ContentValues();
				values.put(Alarm.INDEX, index);
				values.put(Alarm.ALARMINFO, alarminfo);
				values.put(Alarm.ALARMMARK, alarmmark);
				l = db.insert(USER_TABLE_NAME, null, values);
			}
		}
		return l;
	}

	// 根据告警信息查询一条
	public String[] queryInfoByInfo(String alarminfo)
	{
		// Stays three nulls when nothing matches; only the first matching row is copied, in the
		// order index, info, mark.
		String[] str = new String[3];
		String sql = "select * from " + USER_TABLE_NAME + " where "
				+ Alarm.ALARMINFO + " = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(alarminfo) });
		if (c == null)
		{
			return str;
		}
		int length = c.getCount();
		if (length > 0)
		{
			c.moveToFirst();
			str[0] = (c.getString(c.getColumnIndex(Alarm.INDEX)));
			str[1] = (c.getString(c.getColumnIndex(Alarm.ALARMINFO)));
			str[2] = (c.getString(c.getColumnIndex(Alarm.ALARMMARK)));
		}
		c.close();
		return str;
	}

	// 根据索引查询一条
	public String[] queryInfoByIndex(String index)
	{
		// Same layout as queryInfoByInfo: index, info, mark from the first matching row, or three
		// nulls.
		String[] str = new String[3];
		String sql = "select * from " + USER_TABLE_NAME + " where "
				+ Alarm.INDEX + " = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(index) });
		if (c == null)
		{
			return str;
		}
		int length = c.getCount();
		if (length > 0)
		{
			c.moveToFirst();
			str[0] = (c.getString(c.getColumnIndex(Alarm.INDEX)));
			str[1] = (c.getString(c.getColumnIndex(Alarm.ALARMINFO)));
			str[2] = (c.getString(c.getColumnIndex(Alarm.ALARMMARK)));
		}
		c.close();
		return str;
	}

	public long delete(String index)
	{
		// Returns the number of rows removed, 0 when the index is absent.
		return db.delete(USER_TABLE_NAME, Alarm.INDEX + " = ?",
				new String[] { String.valueOf(index) });
	}

	// 删除所有记录
	public boolean deleteAll()
	{
		if (db != null)
		{
			db.execSQL("delete from " + USER_TABLE_NAME);
		}
		// true is returned even when db is closed and nothing was deleted.
		return true;
	}

	public long update(String index, String alarminfo, String alarmmark)
	{
		ContentValues values = new ContentValues();
		values.put(Alarm.INDEX, index);
		values.put(Alarm.ALARMINFO, alarminfo);
		values.put(Alarm.ALARMMARK, alarmmark);

		// Matches on index, so the index column is rewritten with its own value; the count of
		// updated rows is returned.
		return db.update(USER_TABLE_NAME, values, Alarm.INDEX + " = ?",
				new String[] { String.valueOf(index) });
	}

	// 获得所有记录
	public String[][] queryAllInfo()
	{
		if (db != null)
		{
			Cursor c = db.query(USER_TABLE_NAME, null, null, null, null, null,
					null);
			if (c == null)
			{
				return new String[0][0];
			}
			int length = c.getCount();

			// Each row holds info, mark, index, a different order from the single-row queries,
			// which put index first.
			String[][] str = new String[length][3];

			if (length > 0)
			{
				int i = 0;
				c.moveToFirst();
				// Fills from the end: with three rows, the first cursor row goes to str[2] and the
				// last to str[0], so the array is in reverse query order.
				for (; length - 1 > -1; length--)
				{
					i = 0;
					str[length - 1][i] = (c.getString(c
							.getColumnIndex(Alarm.ALARMINFO)));
					str[length - 1][i + 1] = (c.getString(c
							.getColumnIndex(Alarm.ALARMMARK)));
					str[length - 1][i + 2] = (c.getString(c
							.getColumnIndex(Alarm.INDEX)));
					c.moveToNext();
				}
			}
			c.close();
			return str;
		}
		else
		{
			return new String[0][0];
		}
	}

	// 获得所有记录ID
	public String[] queryAllIndex()
	{
		if (db != null)
		{
			Cursor c = db.query(USER_TABLE_NAME, null, null, null, null, null,
					null);
			if (c == null)
			{
				return new String[0];
			}
			int length = c.getCount();
			String[] str = new String[length];
			if (length > 0)
			{
				int i = 0;
				c.moveToFirst();
				for (; i < length; i++)
				{
					str[i] = (c.getString(c.getColumnIndex(Alarm.INDEX)));
					c.moveToNext();
				}
			}
			c.close();
			return str;
		}
		else
		{
			return new String[0];
		}
	}

	// 获得所有未读记录个数
	public int queryAllInfoNotRead()
	{
		if (db != null)
		{
			Cursor c = db.query(USER_TABLE_NAME, null, null, null, null, null,
					null);
			if (c == null)
			{
				return 0;
			}
			int length = c.getCount();
			int count = 0;

			if (length > 0)
			{
				c.moveToFirst();
				for (int i = 0; i < length; i++)
				{
					// Only a mark of exactly "0" counts as unread; any other value, such as "1",
					// is treated as read.
					if (c.getString(c.getColumnIndex(Alarm.ALARMMARK))
							.equals("0"))
					{
						count++;
					}
					c.moveToNext();
				}
			}
			c.close();
			return count;
		}
		else
		{
			return 0;
		}
	}

	// 关闭数据库
	public void cleanup()
	{
		// Clearing db lets the methods that test it return empty results or -1 instead of touching
		// a closed handle.
		if (db != null)
		{
			db.close();
			db = null;
		}
	}
}
