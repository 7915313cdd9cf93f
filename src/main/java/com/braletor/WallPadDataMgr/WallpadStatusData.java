/*
 * Opens or creates the status database once, in the constructor, and makes sure the status table
 * exists. It then reads the alarm status on demand. The database stays open until closeDB, and
 * nothing reopens it afterwards.
 */
package com.braletor.WallPadDataMgr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The wall pad's status database, in the context's database folder. The schema is created on
 * first use.
 */
public class WallpadStatusData {
	private static final String TAG = "WallpadStatusData";

	private static final String DB_NAME = "WallpadStatus.db";
	private static final String SCHEMA = "CREATE TABLE IF NOT EXISTS status (alarm_status INTEGER)";

	SQLiteDatabase mDB;

	public WallpadStatusData(Context context) {
		mDB = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		mDB.execSQL(SCHEMA);
	}

	/** The stored alarm status, 0 when none is stored. */
	public int GetAlarmStatus() {
		Cursor cursor = mDB.rawQuery("SELECT alarm_status FROM status LIMIT 1", null);
		try {
			// Reads only the first row SQLite returns. There is no ORDER BY, so with several rows
			// the row chosen is not fixed. An empty table gives 0, the same value as a stored 0.
			int nAlarmStatus = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			Log.d(TAG, "[GetAlarmStatus] " + nAlarmStatus);
			return nAlarmStatus;
		} finally {
			// The cursor is closed in finally, so it is released even when the read throws.
			cursor.close();
		}
	}

	public void closeDB() {
		mDB.close();
	}
}
