/*
 * Keeps a battery-level history in a SQLite file with one table of time and level integers.
 * openWrite must run before insert, because insert writes through the database field and only
 * openWrite sets it.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Battery-level history: one row of time and level per {@link DatabaseEntry}.
 */
public class Database extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "battery_history.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_HISTORY = "history";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_LEVEL = "level";

	private SQLiteDatabase database;

	public Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Neither column has a key or a constraint, so rows with the same time are all kept.
		db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (" + COLUMN_TIME + " INTEGER, "
				+ COLUMN_LEVEL + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Database openWrite() {
		// This opens the file, creating it on first use. Returning this lets a caller chain
		// openWrite().insert(entry).
		database = getWritableDatabase();
		return this;
	}

	public void insert(DatabaseEntry entry) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_TIME, entry.getTime());
		values.put(COLUMN_LEVEL, entry.getLevel());
		database.insert(TABLE_HISTORY, null, values);
	}
}
