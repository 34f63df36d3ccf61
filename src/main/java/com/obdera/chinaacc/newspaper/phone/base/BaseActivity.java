package com.obdera.chinaacc.newspaper.phone.base;

import android.app.Activity;

/**
 * Shared base of the app's screens. Subclasses call initComponents and setupUi themselves, after
 * setContentView and in the order they need; here both hooks do nothing.
 */
public class BaseActivity extends Activity {

	/**
	 * Looks up the screen's views and starts its work.
	 */
	protected void initComponents() {
	}

	/**
	 * Fills the looked-up views.
	 */
	protected void setupUi() {
	}
}
