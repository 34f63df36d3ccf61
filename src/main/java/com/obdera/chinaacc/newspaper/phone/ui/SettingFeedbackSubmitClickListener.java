/*
 * Validates feedback input on submit and sends it through FeedbackSender, with the activity's
 * messageHandler receiving the reply. The trimmed content must be 6 to 300 characters long, and
 * the trimmed email must pass EmailValidator. The first failed check shows its string resource and
 * stops.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.view.View;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.config.CategoryConfig;
import com.obdera.chinaacc.newspaper.phone.util.EmailValidator;
import com.obdera.common.ui.ToastUtil;
import com.obdera.feedback.FeedbackSender;

class SettingFeedbackSubmitClickListener implements View.OnClickListener {
	SettingFeedbackSubmitClickListener(
			SettingFeedbackActivity activity) {
		this.activity = activity;
	}

	final SettingFeedbackActivity activity;

	@Override
	public void onClick(View v) {
		// The length is taken after trimming, so "  abcde  " counts as 5 and is rejected as too
		// short.
		int countnum = activity.contentEdit.getText().toString().trim()
				.length();
		activity.email = activity.emailEdit.getText().toString().trim();
		activity.content = activity.contentEdit.getText().toString().trim();
		
		// Draft content and email are read from CategoryConfig into the activity on every click,
		// whether or not validation passes.
		activity.draftContent = CategoryConfig.getDraftContent();
		activity.draftEmail = CategoryConfig.getDraftEmail();
		
		// Checks run in order: empty, under 6, over 300, bad email. For example, 301 characters
		// shows the maximum message even when the email is also invalid.
		if (countnum == 0) {
			ToastUtil.showResource(activity.activity,
					R.string.newspaper_Setting_input_content);
		} else if (countnum < 6) {
			ToastUtil.showResource(activity.activity,
					R.string.newspaper_Setting_content_min);
		} else if (countnum > 300) {
			ToastUtil.showResource(activity.activity,
					R.string.newspaper_Setting_content_max);
		} else if (!EmailValidator.isValid(activity.email)) {
			ToastUtil.showResource(activity.activity,
					R.string.newspaper_backup_email);
		} else {
			FeedbackSender.send(activity.activity, activity.email, activity.content,
					activity.messageHandler);
		}
	}
}
