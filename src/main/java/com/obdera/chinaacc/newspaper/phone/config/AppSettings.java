/*
 * Wraps the private "setting" SharedPreferences file in a lazily created singleton of typed
 * getters and setters. init must be called with a context before the first getInstance, because
 * the constructor opens the preferences through that context. Each setter writes one key and
 * commits; each getter returns a fixed default when its key is absent.
 */
package com.obdera.chinaacc.newspaper.phone.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 程序基本配置类
 * 
 */
public class AppSettings {

	private static Context appContext;
	private static AppSettings instance;
	/**
	 * Opened once and kept static, so a later init with another context does not reopen it.
	 */
	private static SharedPreferences prefs;
	
	private static String prefsFileName = "setting";
	private static String versionKey = "version";
	private static String lastUsernameKey = "login_last_username";
	private static String lastPhoneNumberKey = "login_last_phone_number";

	private AppSettings() {
		if (prefs == null) {
			prefs = appContext.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		}
	}

	public static void init(Context context) {
		appContext = context;
	}

	/**
	 * Builds the instance only on the first call. Calling it before init leaves appContext null,
	 * and the constructor then throws NullPointerException.
	 */
	public static AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	public void setTextSize(int size) {
		Editor edit = prefs.edit();
		edit.putInt("text_size", size);
		// commit writes synchronously and returns only after the value is stored, unlike apply.
		edit.commit();
	}

	public void setLastUpgradeTime(long lastUpgradeTime) {
		Editor edit = prefs.edit();
		edit.putLong("book_last_upgrade_time", lastUpgradeTime);
		edit.commit();
	}

	public void setLastUsername(String username) {
		Editor edit = prefs.edit();
		edit.putString(lastUsernameKey, username);
		edit.commit();
	}

	public void setNightMode(boolean isSet) {
		Editor edit = prefs.edit();
		// Stored under "bright_mode": true is the night style.
		edit.putBoolean("bright_mode", isSet);
		edit.commit();
	}
	
	public void setVersion(int version) {
		Editor edit = prefs.edit();
		edit.putInt(versionKey, version);
		edit.commit();
	}

	/**
	 * The time the current SMS code period began, stored under "date_time".
	 */
	public void setDateTime(long time) {
		Editor edit = prefs.edit();
		edit.putLong("date_time", time);
		edit.commit();
	}
	
	public void setLastPhoneNumber(String num) {
		Editor edit = prefs.edit();
		edit.putString(lastPhoneNumberKey, num);
		edit.commit();
	}

	public void setFullScreen(boolean isSet) {
		Editor edit = prefs.edit();
		edit.putBoolean("full_screen", isSet);
		edit.commit();
	}

	public boolean isNightMode() {
		return prefs.getBoolean("bright_mode", false);
	}

	public void setSmsTimes(int time) {
		Editor edit = prefs.edit();
		edit.putInt("sms_times", time);
		edit.commit();
	}

	/**
	 * The key is "download_screen", and isDownloadImages reads the same key.
	 */
	public void setDownloadImages(boolean isSet) {
		Editor edit = prefs.edit();
		edit.putBoolean("download_screen", isSet);
		edit.commit();
	}

	public boolean isFullScreen() {
		return prefs.getBoolean("full_screen", false);
	}

	public boolean isDownloadImages() {
		// Images are downloaded by default, while the other flags default to false.
		return prefs.getBoolean("download_screen", true);
	}

	public int getTextSize() {
		// Defaults to 1 when no size has been saved.
		return prefs.getInt("text_size", 1);
	}

	public int getVersion() {
		// 0 when no version has been stored yet.
		return prefs.getInt(versionKey, 0);
	}

	public String getLastUsername() {
		// An empty string, not null, when no username has been stored.
		return prefs.getString(lastUsernameKey, "");
	}

	public String getLastPhoneNumber() {
		return prefs.getString(lastPhoneNumberKey, "");
	}

	public int getSmsTimes() {
		return prefs.getInt("sms_times", 0);
	}

	public long getDateTime() {
		// 0 when no period start has been recorded.
		return prefs.getLong("date_time", 0);
	}

}
