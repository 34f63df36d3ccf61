/*
 * Finishes the feedback activity on click; nothing typed is saved here.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.view.View;

class SettingFeedbackCloseClickListener implements View.OnClickListener {
	SettingFeedbackCloseClickListener(
			SettingFeedbackActivity activity) {
		this.activity = activity;
	}

	final SettingFeedbackActivity activity;

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
