/*
 * Manages the device list in one SQLite table, one row per device name, holding address,
 * credentials, channel and alarm counts, uid and server index. The Context constructor opens or
 * creates the current database file and its table; the no-argument constructor opens nothing.
 * Lookups by name or uid read every row and compare a fixed column position, which depends on the
 * column order of the create statement. A separate older file can be opened with openOldDatabase,
 * returning a handle the caller owns, and deleted with removeOldDatabase.
 */
package common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import common.file.FileValues;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SqlHelper
{

	private static final String TAG = "SqlHelper";
	private static final String tableName = "EyeDevice";
	public final static String RECORD_NAME = "deviceName";
	public final static String USERNAME = "userName";
	public final static String PASSWORD = "passWord";
	public final static String IPADDRESS = "deviceIP";
	public final static String PORT = "devicePort";
	public final static String TOTAL_COUNT = "chanTotal";
	public final static String ALARM_OPEN = "alarmOpen";
	public final static String ALARM_COUNT = "alarmCount";
	public final static String DEVICEID = "deviceInfo";
	public final static String VERIFICATION = "veri";
	public final static String VERSION = "version";
	public final static String AUTOID = "autoid";
	public final static String GOOUID = "uid";
	public final static String SERVERINDEX = "serverIndex";

	private SQLiteDatabase db;

	public SqlHelper(Context ctx)
	{
		db = SQLiteDatabase.openOrCreateDatabase(FileValues.PROJECT_PATH
				+ "/sydefen_database20140328.db", null);
		// Column order matters to the positional reads below: deviceName is column 0 and uid is
		// column 12; deviceName is the primary key, so inserting an existing name adds no row.
		db.execSQL("create table if not exists "
				+ tableName
				+ "(deviceName nvarchar(20) primary key,deviceIP nvarchar(20),devicePort integer,userName nvarchar(20),passWord nvarchar(20),chanTotal integer,alarmOpen integer,alarmCount integer,deviceInfo nvarchar(20),veri integer,version integer,autoid nvarchar(20),uid nvarchar(20),serverIndex nvarchar(20))");
	}

	/**
	 * Leaves db null; only openOldDatabase, removeOldDatabase and close work without it.
	 */
	public SqlHelper()
	{
	}

	public SQLiteDatabase openOldDatabase()
	{
		SQLiteDatabase oldDB = null;
		String path = FileValues.PROJECT_PATH + "/sydefen_database20130814.db";
		File database = new File(path);
		// Returns null without creating anything when the file is absent.
		if (!database.exists())// 如果数据库文件不存在，则不打开
			return oldDB;
		try
		{
			// Opened read-write without a create flag; the statement that follows adds the table
			// if the file lacks it, here with serverIndex declared integer instead of nvarchar.
			oldDB = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			if (oldDB != null)
			{
				String sqlString = "create table if not exists "
						+ tableName
						+ "(deviceName nvarchar(20) primary key,deviceIP nvarchar(20),devicePort integer,userName nvarchar(20),passWord nvarchar(20),chanTotal integer,alarmOpen integer,alarmCount integer,deviceInfo nvarchar(20),veri integer,version integer,autoid nvarchar(20),uid nvarchar(20),serverIndex integer)";
				oldDB.execSQL(sqlString);
			}
		}
		catch (SQLiteException e)
		{
			// On failure the method still returns oldDB: null if opening failed, or an open handle
			// if only the create statement failed, which the caller then has to close.
			Log.e(TAG, "openOldDatabase SQLiteException");
		}
		catch (Exception e)
		{
			Log.e(TAG, "openOldDatabase SQLiteException");
		}
		return oldDB;
	}

	/**
	 * 删除旧数据库
	 */
	public void removeOldDatabase(Context context)
	{
			// Same path that openOldDatabase checks.
			String path = FileValues.PROJECT_PATH + "/sydefen_database20130814.db";
			context.deleteDatabase(path);
	}

	protected void finalize() throws Throwable
	{
		// Closes the handle if it is still open when the object is collected; close tolerates a
		// null or closed handle.
		close();
		super.finalize();
	}

	/**
	 * autoid is not set, so inserts through this leave it null and updates leave it unchanged.
	 */
	private ContentValues MakeContentValues(String Name, String username,
			String password, String IP, int port, int total, int open,
			int count, String device, int ver, int versionCode, String id,
			String serverIndex)
	{
		ContentValues values = new ContentValues();
		values.put(RECORD_NAME, Name);
		values.put(USERNAME, username);
		values.put(PASSWORD, password);
		values.put(IPADDRESS, IP);
		values.put(PORT, port);
		values.put(TOTAL_COUNT, total);
		values.put(ALARM_OPEN, open);
		values.put(ALARM_COUNT, count);
		values.put(DEVICEID, device);
		values.put(VERIFICATION, ver);
		values.put(VERSION, versionCode);
		values.put(GOOUID, id);
		values.put(SERVERINDEX, serverIndex);

		return values;
	}

	public void insert(String Name, String username, String password,
			String IP, int port, int total, int open, int count, String device,
			int ver, int versionCode, String id, String serverIndex)
	{
		ContentValues values = MakeContentValues(Name, username, password, IP,
				port, total, open, count, device, ver, versionCode, id,
				serverIndex);
		// The returned row id, -1 for a rejected row such as a repeated name, is discarded.
		db.insert(tableName, null, values);
	}

	public void update(String id, String Name, String username,
			String password, String IP, int port, int total, int open,
			int count, String device, int ver, int versionCode, String gooid,
			String serverIndex)
	{
		ContentValues values = MakeContentValues(Name, username, password, IP,
				port, total, open, count, device, ver, versionCode, gooid,
				serverIndex);
		// id is passed as the whole where clause with no arguments, so it must be a complete SQL
		// condition; null matches every row, and Name is written too, so this can rename the
		// device.
		db.update(tableName, values, id, null);
	}

	public void update2(String id, String Name, String username,
			String password, String IP, int port, int total)
	{
		// Only the six basic columns are written; alarm, verification, version, uid and server
		// index keep their stored values.
		ContentValues values = MakeContentValues(Name, username, password, IP,
				port, total);
		db.update(tableName, values, id, null);
	}

	private ContentValues MakeContentValues(String Name, String username,
			String password, String IP, int port, int total)
	{
		ContentValues values = new ContentValues();
		values.put(RECORD_NAME, Name);
		values.put(USERNAME, username);
		values.put(PASSWORD, password);
		values.put(IPADDRESS, IP);
		values.put(PORT, port);
		values.put(TOTAL_COUNT, total);
		return values;
	}

	public void insert2(String Name, String username, String password,
			String IP, int port, int total)
	{
		ContentValues values = MakeContentValues(Name, username, password, IP,
				port, total);
		// Columns not set by the six-value overload are stored as null.
		db.insert(tableName, null, values);
	}

	public void delete(String s)
	{
		// s is the raw where clause; null deletes every row.
		db.delete(tableName, s, null);
	}

	public boolean query(String Name)
	{
		Cursor c = db.query(tableName, null, null, null, null, null, null, null);
		if (c.moveToFirst())
		{
			int columnIndex = 0;
			do
			{
				// Column 0 is deviceName, compared to Name case-sensitively.
				String r = c.getString(columnIndex);
				if (r.equals(Name))
				{
					c.close();
					return true;
				}
			}
			while (c.moveToNext());
		}
		c.close();
		return false;
	}

	public boolean queryByUID(String uid)
	{
		Cursor c = db.query(tableName, null, null, null, null, null, null, null);
		if (c.moveToFirst())
		{
			// Column 12 is uid in the create statement; rows with a null uid are skipped.
			int columnIndex = 12;
			do
			{
				String r = c.getString(columnIndex);
				if (r != null && r.equals(uid))
				{
					c.close();
					return true;
				}
			}
			while (c.moveToNext());
		}
		c.close();
		return false;
	}

	public String queryRecordNameByUID(String uid)
	{
		Cursor c = db.query(tableName, null, null, null, null, null, null, null);
		if (c.moveToFirst())
		{
			int columnIndex = 12;
			do
			{
				String r = c.getString(columnIndex);
				if (r != null && r.equals(uid))
				{
					// Column 0 holds the device name of the matching row; null is returned when no
					// uid matches.
					String recordName = c.getString(0);
					c.close();
					return recordName;
				}
			}
			while (c.moveToNext());
		}
		c.close();
		return null;
	}

	public int queryIndex(String Name)
	{
		Cursor c = db.query(tableName, null, null, null, null, null, null, null);
		// index counts rows in query order, so the result is the matching row's position; 0 is
		// returned both when the first row matches and when none does.
		int index = 0;
		if (c.moveToFirst())
		{
			int columnIndex = 0;
			do
			{
				String r = c.getString(columnIndex);
				if (r.equals(Name))
				{
					c.close();
					return index;
				}
				index++;
			}
			while (c.moveToNext());
		}
		c.close();
		return 0;
	}

	public Cursor getCurosr(String s)
	{
		// s is a raw where clause; the caller must close the returned cursor.
		return db.query(tableName, null, s, null, null, null, null, null);
	}

	public String[] getList()
	{
		// Returns null for an empty table, otherwise every device name in query order.
		Cursor c = db.query(tableName, null, null, null, null, null, null, null);
		if (c.moveToFirst())
		{
			List<String> list = new ArrayList<String>();
			int index = 0;
			do
			{
				list.add(c.getString(0));
				index++;
			}
			while (c.moveToNext());
			if (index == 0)
			{
				c.close();
				return null;
			}
			String[] deviceArray = new String[index];
			for (int i = 0; i < deviceArray.length; i++)
				deviceArray[i] = list.get(i);
			c.close();
			return deviceArray;
		}
		c.close();
		return null;
	}

	public void close()
	{
		// The isOpen check makes a second call, or finalize after close, do nothing.
		if (db != null && db.isOpen())
		{
			db.close();
		}
	}

	public void iterate(IterateCallBack callBack)
	{
		if (callBack == null)
			return;
		Cursor c = db.query(tableName, null, null, null, null, null, null, null);
		if (!c.moveToFirst())
		{
			c.close();
			return;
		}
		do
		{
			// The callback gets the shared cursor positioned on each row in turn; it is closed
			// after the last row, so a callback must not keep or move it.
			callBack.onIterate(c);
		}
		while (c.moveToNext());
		c.close();
	}

	public interface IterateCallBack
	{
		public void onIterate(Cursor cursor);
	}
}
