/*
 * Starts cache clearing from a dialog button: it shows a progress dialog, then runs the work on a
 * background thread.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.DialogInterface;

import com.obdera.dialog.DialogHelper;

class SettingClearClickListener implements DialogInterface.OnClickListener {
	SettingClearClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is stored on the activity before the thread starts, so the result handler can
		// find and dismiss it.
		activity.progressDialog = DialogHelper.createProgressDialog(
				activity, "正在清理，请稍候");
		activity.progressDialog.show();
		new SettingClearThread(this).start();
	}
}
