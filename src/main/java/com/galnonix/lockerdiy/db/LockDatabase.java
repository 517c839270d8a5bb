/*
 * A single SQLite helper holding one table of package names. getInstance builds it once on the
 * application context, so the static instance keeps no activity alive.
 */
package com.galnonix.lockerdiy.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's database: the packages whose notifications are shown on the lock screen.
 */
public class LockDatabase extends SQLiteOpenHelper {
	private static LockDatabase instance;

	private LockDatabase(Context context) {
		super(context, "lockerdiy.db", null, 1);
	}

	public static synchronized LockDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new LockDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key allows each package name at most once.
		db.execSQL("CREATE TABLE notify_package (package_name TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Replaces the list's contents with the stored package names.
	 */
	public void loadNotifyPackages(ArrayList packages) {
		// The list is cleared first, so a repeat load adds no duplicates. An empty table leaves
		// the list empty, and the cursor still closes when adding throws.
		packages.clear();
		Cursor cursor = getReadableDatabase().query("notify_package", new String[]{"package_name"},
				null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				packages.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
	}
}
