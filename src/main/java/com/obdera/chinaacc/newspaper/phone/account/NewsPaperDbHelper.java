/*
 * Opens newpaper.db at schema version 1 for DatabaseManager. On first creation it builds the user,
 * category and column tables, then seeds them from bundled assets. onUpgrade only logs, so raising
 * the version changes no schema.
 */
package com.obdera.chinaacc.newspaper.phone.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

class NewsPaperDbHelper extends SQLiteOpenHelper {
	final DatabaseManager manager;

	NewsPaperDbHelper(DatabaseManager databasemanager, Context context) {
		super(context, "newpaper.db", null, 1);
		manager = databasemanager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.logInfo("NewPaperDB", "onCreate");
		UserTable.createTable(db);
		NewsPaperCategoryTable.createTable(db);
		NewsPaperColumnTable.createTable(db);
		// Seeding must follow the three createTable calls because it inserts into the category and
		// column tables.
		NewsPaperCategoryTable.copyCoverImages(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.logDebug("NewPaperDB","onUpgrade");
	}

}
