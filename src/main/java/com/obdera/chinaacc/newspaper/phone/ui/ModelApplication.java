/*
 * Publishes the running Application through a static field, then initialises AppSettings and a
 * DatabaseManager with the application context before any activity starts.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.Application;

import com.obdera.chinaacc.newspaper.phone.account.DatabaseManager;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;

public class ModelApplication extends Application {
	public static Application instance = null;

	private void initComponents() {
		AppSettings.init(getApplicationContext());
		new DatabaseManager(getApplicationContext());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		initComponents();

	}
}
