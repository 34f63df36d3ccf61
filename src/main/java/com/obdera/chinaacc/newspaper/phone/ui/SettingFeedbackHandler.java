/*
 * Handles the feedback send result on the main thread. It dismisses the progress dialog, stores
 * the reply text from the payload and toasts it. Success (0) also closes the feedback screen,
 * while failure (-1) leaves it open.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.common.ui.ToastUtil;

class SettingFeedbackHandler extends Handler {
	SettingFeedbackHandler(
			SettingFeedbackActivity activity) {
		this.activity = activity;
	}

	final SettingFeedbackActivity activity;

	public void handleMessage(Message msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			activity.replyMessage = (String) msg.obj;
			ToastUtil.show(activity.activity,
					activity.replyMessage);
			activity.finish();
			break;
		case -1:
			activity.replyMessage = (String) msg.obj;
			ToastUtil.show(activity.activity,
					activity.replyMessage);
			break;

		}
		super.handleMessage(msg);
	}
}
