/*
 * Keeps one shared SQLiteDatabase handle for the account package. A DatabaseManager must be
 * constructed first so the static helper exists; after that the static getters open the database
 * once and then reuse it.
 */
package com.obdera.chinaacc.newspaper.phone.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class DatabaseManager {
	private static SQLiteDatabase database = null;
	private static NewsPaperDbHelper helper;

	public DatabaseManager(Context context) {
		initHelper(context);
	}

	private void initHelper(Context context) {
		LogUtil.logDebug("NewsPaperDbHelper", "init");
		if (helper == null)
			helper = new NewsPaperDbHelper(this, context);
	}

	protected static SQLiteDatabase getWritableDb() {
		// The first getter called decides whether the cached handle came from a writable or
		// readable open, and later calls of either getter return that same handle.
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	protected static SQLiteDatabase getReadableDb() {
		if (database == null)
			database = helper.getReadableDatabase();
		return database;
	}
}
