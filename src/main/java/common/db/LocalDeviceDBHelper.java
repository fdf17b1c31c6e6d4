/*
 * Keeps a mode and an alarm flag per device uid in one table of a SQLite file under the project
 * path, shared by all instances. The constructor opens the database; insertOrUpdate reads every
 * uid through queryAllIndex and then updates the matching row or inserts a new one. The lookups
 * return defaults, nulls or 0, when the uid is absent, and cleanup closes and clears the handle.
 */
package common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import common.file.FileValues;

public class LocalDeviceDBHelper
{
	/**
	 * Column names of the device table; the table itself has only these three columns, uid as text
	 * and the other two as integers.
	 */
	public final static class Alarm implements BaseColumns
	{
		public static final String UID = "uid";
		public static final String MODE = "mode";
		public static final String ALARM = "alarm";
	}

	private static final String DB_NAME = "localdevice.db";
	private static final String USER_TABLE_NAME = "localdevice_table";

	private SQLiteDatabase db;

	public LocalDeviceDBHelper()
	{
		establishDb();
	}

	private void establishDb()
	{
		// Reopening keeps the existing file and table because of "if not exists".
		if (db == null)
		{
			db = SQLiteDatabase.openOrCreateDatabase(FileValues.PROJECT_PATH
					+ "/" + DB_NAME, null);

			String sql = "create table if not exists " + USER_TABLE_NAME
					+ "(uid text,mode integer,alarm integer)";
			db.execSQL(sql);
		}
	}

	// 插入或者更新
	public long insertOrUpdate(String uid, int mode, int alarm)
	{
		// Stays -1 only when db is closed; otherwise it becomes the updated row count or the new
		// row id.
		long l = -1;
		String[] indexStartArray = queryAllIndex();
		boolean mark = false;
		for (int i = 0; i < indexStartArray.length; i++)
		{
			// Exact string match on uid decides between update and insert.
			if (uid.equals(indexStartArray[i]))
			{
				mark = true;
				break;
			}
		}
		if (mark)
		{
			l = update(uid, mode, alarm);
		}
		else
		{
			if (db != null)
			{
				ContentValues values = new ContentValues();
				values.put(Alarm.UID, uid);
				values.put(Alarm.MODE, mode);
				values.put(Alarm.ALARM, alarm);
				l = db.insert(USER_TABLE_NAME, null, values);
			}
		}
		return l;
	}

	// 根据UID 查询一条
	public String[] queryInfoByUID(String uid)
	{
		String[] str = new String[3];
		String sql = "select * from " + USER_TABLE_NAME + " where " + Alarm.UID
				+ " = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(uid) });
		int length = c.getCount();
		if (length > 0)
		{
			c.moveToFirst();
			str[0] = c.getString(c.getColumnIndex(Alarm.UID));
			// mode and alarm are integer columns read with getString, so a stored 2 comes back as
			// "2"; all three entries stay null for an unknown uid.
			str[1] = c.getString(c.getColumnIndex(Alarm.MODE));
			str[2] = c.getString(c.getColumnIndex(Alarm.ALARM));
		}
		c.close();
		return str;
	}

	// 根据UID 查询模式
	public int queryModeByUID(String uid)
	{
		// 0 is returned both for a missing uid and for a stored mode of 0, and only the first
		// matching row is read.
		int mode = 0;
		String sql = "select * from " + USER_TABLE_NAME + " where " + Alarm.UID
				+ " = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(uid) });
		int length = c.getCount();
		if (length > 0)
		{
			c.moveToFirst();
			mode = c.getInt(c.getColumnIndex(Alarm.MODE));
		}
		c.close();
		return mode;
	}

	// 根据UID 查询告警标志
	public int queryAlarmByUID(String uid)
	{
		// As with the mode, 0 covers both a missing uid and a stored flag of 0.
		int alarm = 0;
		String sql = "select * from " + USER_TABLE_NAME + " where " + Alarm.UID
				+ " = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(uid) });
		int length = c.getCount();
		if (length > 0)
		{
			c.moveToFirst();
			alarm = c.getInt(c.getColumnIndex(Alarm.ALARM));
		}
		c.close();
		return alarm;
	}

	// 删除一条
	public long delete(String uid)
	{
		return db.delete(USER_TABLE_NAME, Alarm.UID + " = ?",
				new String[] { String.valueOf(uid) });
	}

	public long update(String uid, int mode, int alarm)
	{

		ContentValues values = new ContentValues();
		values.put(Alarm.UID, uid);
		values.put(Alarm.MODE, mode);
		values.put(Alarm.ALARM, alarm);

		// Matches on uid and rewrites all three columns; the count of updated rows is returned.
		return db.update(USER_TABLE_NAME, values, Alarm.UID + " = ?",
				new String[] { String.valueOf(uid) });
	}

	// 获得所有记录ID
	public String[] queryAllIndex()
	{
		if (db != null)
		{
			Cursor c = db.query(USER_TABLE_NAME, null, null, null, null, null,
					null);
			int length = c.getCount();
			String[] str = new String[length];
			if (length > 0)
			{
				int i = 0;
				c.moveToFirst();
				// Reads uids in query order, one per row, so duplicates would appear more than
				// once.
				for (; i < length; ++i)
				{
					str[i] = c.getString(c.getColumnIndex(Alarm.UID));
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

	// 关闭数据库
	public void cleanup()
	{
		// After this, only the methods that test db for null can still be called.
		if (db != null)
		{
			db.close();
			db = null;
		}
	}
}
