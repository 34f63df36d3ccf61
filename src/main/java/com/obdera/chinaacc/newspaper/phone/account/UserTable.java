package com.obdera.chinaacc.newspaper.phone.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.newspaper.phone.entity.User;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class UserTable {

	private static final String[] columns = new String[] { "_id", "username", "phone_num", "psw", "uid", "is_login", "is_free", "is_last_user", };

	public static void clearLogin() {
		SQLiteDatabase db = DatabaseManager.getWritableDb();

		// update values
		ContentValues values = new ContentValues();
		values.put("is_login", 0);

		// update in sqlite
		db.update("user", values, "is_login == 1", null);
	}

	public static void createTable(SQLiteDatabase db) {
		LogUtil.logDebug("user", "createTable");

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE ").append("user").append("(")
				.append("_id").append(" INTEGER PRIMARY KEY,").append("psw")
				.append(" VARCHAR(64),").append("uid").append(" VARCHAR(8),")
				.append("is_login").append(" INTEGER,").append("is_free")
				.append(" INTEGER,").append("is_last_user").append(" INTEGER,")
				.append("phone_num").append(" VARCHAR(14),").append("username")
				.append(" VARCHAR(64))");

		// string to sql
		db.execSQL(sqlBuilder.toString());
	}

	public static void loadLoginUser(User user) {
		SQLiteDatabase db = DatabaseManager.getWritableDb();

		Cursor c = db.query("user", columns, "is_login == 1", null, null, null,
				null);
		// has data
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			// read from db
			String username = c.getString(c.getColumnIndex("username"));
			String phoneNum = c.getString(c.getColumnIndex("phone_num"));
			String psw = c.getString(c.getColumnIndex("psw"));
			String uid = c.getString(c.getColumnIndex("uid"));
			boolean isLogin = c.getInt(c.getColumnIndex("is_login")) == 1;
			boolean isFree = c.getInt(c.getColumnIndex("is_free")) == 1;

			user.username = username;
			user.uid = uid;
			user.phone = phoneNum;
			user.password = psw;
			user.loggedIn = isLogin;
			user.free = isFree;
		}

		// close cursor
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Marks the user with the given phone number as logged in and as the last
	 * user, inserting a free user row if none exists.
	 */
	public static void saveLoginByPhone(String phoneNum) {
		SQLiteDatabase db = DatabaseManager.getWritableDb();
		clearLastUser(db);

		// update values
		ContentValues values = new ContentValues();
		values.put("is_login", 1);
		values.put("is_last_user", 1);
		long i = db.update("user", values, "phone_num == ?",
				new String[] { String.valueOf(phoneNum) });
		if (i <= 0) {
			// update values
			values.put("phone_num", phoneNum);
			values.put("is_free", 1);
			db.insert("user", "_id", values);
		}
	}

	/**
	 * Marks the user with the given name as logged in and as the last user,
	 * inserting a new row if none exists.
	 */
	public static void saveLoginByUsername(String username, String psw,
			String uid) {
		SQLiteDatabase db = DatabaseManager.getWritableDb();
		clearLastUser(db);

		// update values
		ContentValues values = new ContentValues();
		values.put("is_login", 1);
		values.put("psw", psw);
		values.put("is_last_user", 1);

		long i = db.update("user", values, "username == ?",
				new String[] { String.valueOf(username) });
		if (i <= 0) {
			// update values
			values.put("username", username);
			values.put("is_free", 0);
			values.put("uid", uid);
			db.insert("user", "_id", values);
		}
	}

	/**
	 * Returns the user that logged in last, or null if there is none.
	 */
	public static User loadLastUser() {
		User user = null;

		SQLiteDatabase db = DatabaseManager.getWritableDb();
		Cursor c = db.query("user", columns, "is_last_user == 1", null, null,
				null, null);

		// has data
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			// read from db
			String username = c.getString(c.getColumnIndex("username"));
			String phoneNum = c.getString(c.getColumnIndex("phone_num"));
			String psw = c.getString(c.getColumnIndex("psw"));
			String uid = c.getString(c.getColumnIndex("uid"));
			boolean isLogin = c.getInt(c.getColumnIndex("is_login")) == 1;
			boolean isFree = c.getInt(c.getColumnIndex("is_free")) == 1;

			user = new User(username, phoneNum, psw, uid, isLogin, isFree);
		}

		// close cursor
		if (c != null) {
			c.close();
		}

		return user;
	}

	/**
	 * Clears the last-user flag on all rows.
	 */
	public static void clearLastUser(final SQLiteDatabase db) {

		db.execSQL("UPDATE user SET is_last_user = 0 " + "WHERE is_last_user = 1");
	}

	/**
	 * Returns whether a user with the given phone number exists.
	 */
	public static boolean existsPhone(String phone) {
		boolean exists = false;

		// check query cursor
		SQLiteDatabase db = DatabaseManager.getReadableDb();
		Cursor c = db.rawQuery("select * from user where phone_num == ?",
				new String[] { String.valueOf(phone) });

		if (c.getCount() > 0) {
			exists = true;
		}

		// close cursor
		if (c != null) {
			c.close();
		}

		return exists;
	}

}
