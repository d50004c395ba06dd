/*
 * Keeps beacon records in the single table t_event, through a lazily built singleton on the
 * application context. insert and query are static and synchronized on the class, so they never
 * overlap within the process. Both catch their own exceptions and report failure through the
 * return value.
 */
package com.tencent.gameadsdkbeacon.core.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gameadsdkbeacon.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The beacon's records on Android's SQLite. A record saved with a cid replaces the row of that cid.
 */
public class DbHelper extends SQLiteOpenHelper {
	private static final String TABLE = "t_event";
	private static DbHelper mInstance;

	private DbHelper(Context ctx) {
		super(ctx, "gameadsdkbeacon.db", null, 1);
	}

	private static synchronized DbHelper getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new DbHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _type INTEGER, _status INTEGER, _time INTEGER, _datas BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static synchronized boolean insert(Context ctx, List<DbRecord> records) {
		try {
			SQLiteDatabase db = getInstance(ctx).getWritableDatabase();
			for (DbRecord record : records) {
				ContentValues values = new ContentValues();
				// A record that was saved before carries its row id, so the REPLACE conflict rule
				// overwrites that row instead of adding another. cid 0 lets SQLite assign a fresh
				// _id.
				if (record.cid > 0) {
					values.put("_id", record.cid);
				}
				values.put("_type", record.type);
				values.put("_status", record.status);
				values.put("_time", record.time);
				values.put("_datas", record.data);
				// insertWithOnConflict answers the new row id, or -1 on error, and that value
				// becomes the record's cid. Rows are written one at a time without a transaction,
				// so an exception midway keeps the rows already written and returns false.
				record.cid = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			return true;
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}
	}

	public static synchronized List<DbRecord> query(Context ctx, int[] types) {
		List<DbRecord> records = new ArrayList<DbRecord>();
		// One placeholder per type: {1, 8} gives "_type IN (?,?)" with the args "1" and "8".
		StringBuilder where = new StringBuilder("_type IN (");
		String[] args = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			where.append(i == 0 ? "?" : ",?");
			args[i] = String.valueOf(types[i]);
		}
		where.append(")");
		Cursor cursor = null;
		try {
			cursor = getInstance(ctx).getReadableDatabase().query(TABLE, new String[] {"_id", "_type", "_status", "_time", "_datas"},
					where.toString(), args, null, null, "_id");
			while (cursor.moveToNext()) {
				// Columns are read by position in the projection's order, and rows arrive sorted
				// by _id.
				DbRecord record = new DbRecord(cursor.getInt(1), cursor.getInt(2), cursor.getLong(3), cursor.getBlob(4));
				record.cid = cursor.getLong(0);
				records.add(record);
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}
}
