/*
 * Keeps the remaining-characters label current. After each change it shows 300 minus the trimmed
 * length, read from the edit field rather than from the callback's text.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SettingFeedbackTextWatcher implements TextWatcher {
	SettingFeedbackTextWatcher(
			SettingFeedbackActivity activity) {
		this.activity = activity;
	}

	final SettingFeedbackActivity activity;

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int before, int count) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// The count is not clamped: 320 trimmed characters shows -20.
		activity.surplusWordText.setText("您还可以 输入："
				+ (300 - activity.contentEdit.getText().toString()
						.trim().length()) + "字");
	}

}
