/*
 * Each instance opens friend.db in the project folder, creating the table if needed, and keeps the
 * handle until cleanup. The table has no key; insertOrUpdate updates rows matching the account
 * before inserting, and the queries and delete all select on account. After cleanup the handle is
 * null and every method returns its empty result.
 */
package common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.file.FileValues;

/**
 * Stores the account's friends (userid, account, name) in friend.db, one row per account.
 */
public class friendDBHelper {
    private static final String DB_NAME = "friend.db";
    private static final String TABLE_NAME = "friend_table";
    private static final String USERID = "userid";
    private static final String ACCOUNT = "account";
    private static final String NAME = "name";

    private SQLiteDatabase db;

    public friendDBHelper() {
        // The folder under PROJECT_PATH must already exist, as set up by
        // FileValues.initFileValues.
        db = SQLiteDatabase.openOrCreateDatabase(FileValues.PROJECT_PATH + "/" + DB_NAME, null);
        db.execSQL("create table if not exists " + TABLE_NAME
                + "(userid text,account text,name text)");
    }

    /** Updates the row of account, or inserts one; returns the row count or id, -1 when closed. */
    public long insertOrUpdate(String userid, String account, String name) {
        if (db == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(USERID, userid);
        values.put(ACCOUNT, account);
        values.put(NAME, name);
        // Update first: if several rows share the account, all are changed and their count
        // returned.
        int n = db.update(TABLE_NAME, values, ACCOUNT + " = ?", new String[] { String.valueOf(account) });
        if (n > 0) {
            return n;
        }
        // No row matched, so the insert's row id is returned, or -1 if the insert fails.
        return db.insert(TABLE_NAME, null, values);
    }

    /** {userid, account, name} of account; all null when absent. */
    public String[] queryInfoByAccount(String account) {
        String[] str = new String[3];
        if (db == null) {
            return str;
        }
        // String.valueOf turns a null account into the text "null", so null matches only rows
        // stored with that text; only the first matching row is read.
        Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + ACCOUNT + " = ?",
                new String[] { String.valueOf(account) });
        if (c.moveToFirst()) {
            str[0] = c.getString(c.getColumnIndex(USERID));
            str[1] = c.getString(c.getColumnIndex(ACCOUNT));
            str[2] = c.getString(c.getColumnIndex(NAME));
        }
        c.close();
        return str;
    }

    /** The accounts of all rows. */
    public String[] queryAllIndex() {
        if (db == null) {
            return new String[0];
        }
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
        // Sized by the row count, one slot per row.
        String[] str = new String[c.getCount()];
        int i = 0;
        while (c.moveToNext()) {
            str[i++] = c.getString(c.getColumnIndex(ACCOUNT));
        }
        c.close();
        return str;
    }

    public long delete(String account) {
        if (db == null) {
            return -1;
        }
        return db.delete(TABLE_NAME, ACCOUNT + " = ?", new String[] { String.valueOf(account) });
    }

    public void cleanup() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
