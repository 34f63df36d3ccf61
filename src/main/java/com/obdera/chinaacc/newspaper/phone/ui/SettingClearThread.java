/*
 * Clears the app cache off the main thread, then sends message 1 to the activity's messageHandler
 * once clearCache returns.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import com.obdera.chinaacc.newspaper.phone.util.CacheUtil;

class SettingClearThread extends Thread {
	SettingClearThread(SettingClearClickListener listener) {
		this.listener = listener;
	}

	final SettingClearClickListener listener;

	@Override
	public void run() {
		CacheUtil.clearCache(listener.activity.getApplicationContext());
		listener.activity.messageHandler.sendEmptyMessage(1);
	}
}
