/*
 * Reports the cache-clearing result on the main thread. It dismisses the progress dialog; then
 * message 1 recomputes the displayed cache size and toasts success, while -1 toasts failure.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.common.ui.ToastUtil;

class SettingCacheHandler extends Handler {
	SettingCacheHandler(SettingActivity activity) {
		this.activity = activity;
	}

	final SettingActivity activity;
	@Override
	public void handleMessage(Message msg) {
		// Any message, including unknown codes, closes a dialog left open by the clear action.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			activity.refreshCacheSize();
			ToastUtil.show(activity.getApplicationContext(), "清理缓存成功");
			break;
		case -1:
			ToastUtil.show(activity.getApplicationContext(), "清理缓存失败");
			break;
		}
		super.handleMessage(msg);
	}
}
