/*
 * Cancels the dialog it is attached to; the held settings activity is not used when clicked.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.DialogInterface;

class SettingCancelClickListener implements
	DialogInterface.OnClickListener {
	SettingCancelClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
