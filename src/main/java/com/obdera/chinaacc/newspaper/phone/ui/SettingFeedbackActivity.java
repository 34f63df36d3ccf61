/*
 * Feedback screen with content and email fields, a remaining-character label, and submit and back
 * buttons. All its behaviour comes from helpers built with this activity: a text watcher on the
 * content field, submit and close click listeners, and a SettingFeedbackHandler kept as
 * messageHandler. The content, email, replyMessage, draft and progressDialog fields are never
 * assigned in this class, so any values they hold come from code outside it.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.R;

public class SettingFeedbackActivity extends Activity {

	EditText contentEdit;
	String content;
	EditText emailEdit;
	String email;
	TextView surplusWordText;
	private Button submitButton;
	private ImageButton backButton;
	// 服务器返回的信息
	String replyMessage;
	// 缓存数据
	String draftContent;
	String draftEmail;
	ProgressDialog progressDialog;
	Handler messageHandler;
	public SettingFeedbackActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_feedback);
		bindSelf();
		findViews();
		// Listeners go onto the views findViews has just looked up, so this call has to come after
		// it.
		bindListeners();
		initHandler();
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		messageHandler = new SettingFeedbackHandler(this);

	}

	private void bindSelf() {
		activity = this;
	}

	private void findViews() {
		((TextView) findViewById(R.id.titleTextView)).setText("用户反馈");
		contentEdit = (EditText) findViewById(R.id.backuo_content);
		emailEdit = (EditText) findViewById(R.id.backuo_email);
		surplusWordText = (TextView) findViewById(R.id.Surplus_word);
		submitButton = (Button) findViewById(R.id.backup_button);
		backButton = (ImageButton) findViewById(R.id.backButton);
		// Lets the content field scroll its own text when it grows past the view.
		contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	private void bindListeners() {
		backButton.setOnClickListener(new SettingFeedbackCloseClickListener(this));

		contentEdit.addTextChangedListener(new SettingFeedbackTextWatcher(this));

		submitButton.setOnClickListener(new SettingFeedbackSubmitClickListener(this));
	}

}
