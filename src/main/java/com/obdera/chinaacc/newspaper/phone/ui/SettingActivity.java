/*
 * Settings screen for font size, full screen, day or night mode and image downloads. It shows the
 * stored values, writes each change straight to AppSettings and tells its caller which groups
 * changed when it closes. onCreate has to call findViews before restoreSettings and bindListeners,
 * because both use the view fields it fills. Clearing the cache is confirmed through a dialog, and
 * logging out ends the screen with result code 1 instead of the change flags.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.util.CacheUtil;
import com.obdera.chinaacc.newspaper.phone.util.FileSizeUtil;
import com.obdera.common.ui.ToastUtil;

public class SettingActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	private ImageButton backButton;
	private TextView titleTextView;

	/** 清理按钮 */
	private TextView clearButton;
	/** 说明指南按钮 */
	private LinearLayout guideButton;
	/** 关于按钮 */
	private LinearLayout aboutButton;
	/** 字体 */
	private RadioGroup fontSizeGroup;
	/** 是否全屏 */
	private CheckBox fullCheckBox;
	/** 明亮模式选项 */
	private RadioButton nightModeRadio, dayModeRadio;
	private RadioGroup modeGroup;
	/** 是否下载图片 */
	private CheckBox downloadCheckBox;
	/** 缓存显示 */
	private TextView cacheSizeText;

	/** 注销 */
	private Button exitButton;
	/**
	 * The change listeners set these to true and restoreSettings resets them. returnResult sends
	 * them as the font, full, img and mode extras.
	 */
	private boolean fontChanged, fullChanged, imageChanged, modeChanged;
	ProgressDialog progressDialog;
	/**
	 * initHandler creates this as a SettingCacheHandler. onClick posts what -1 to it when reading
	 * the cache size throws.
	 */
	Handler messageHandler;
	private org.androidpn.client.ServiceManager notificationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		notificationClient = new org.androidpn.client.ServiceManager(
				this);
		// Views must be looked up first: restoreSettings and bindListeners both dereference the
		// fields findViews assigns.
		findViews();
		// The stored values are applied before any listener is attached. The setChecked calls made
		// here therefore do not reach onCheckedChanged, and the change flags stay false.
		restoreSettings();
		bindListeners();
		initHandler();

	}

	private void initHandler() {
		messageHandler = new SettingCacheHandler(this);
	}



	/**
	 * 恢复设置
	 */
	private void restoreSettings() {
		// The flags start false on each restore, so only changes made after this point are
		// reported.
		fontChanged = false;
		fullChanged = false;
		imageChanged = false;
		modeChanged = false;
		// Stored text sizes 0, 1 and 2 check the small, medium and big radios. Any other value
		// leaves the font group as the layout set it.
		switch (AppSettings.getInstance()
				.getTextSize()) {
		case 0:
			fontSizeGroup.check(R.id.small_font_size);
			break;
		case 1:
			fontSizeGroup.check(R.id.medium_font_size);
			break;
		case 2:
			fontSizeGroup.check(R.id.big_font_size);
			break;
		default:
			break;
		}
		if(AppSettings.getInstance().isFullScreen())
		{
			fullCheckBox.setChecked(true);
		}
		else
		{
			fullCheckBox.setChecked(false);
		}
		// Night mode checks the night radio, matching the write in onCheckedChanged.
		if(AppSettings.getInstance().isNightMode()){
		nightModeRadio.setChecked(true);
		} else {
		dayModeRadio.setChecked(true);
		}
		if(AppSettings.getInstance().isDownloadImages())
		{
			downloadCheckBox.setChecked(true);
		}
		else
		{
			downloadCheckBox.setChecked(false);
		}
		// Fills the cache size label. See refreshCacheSize for the blank text shown on failure.
		refreshCacheSize();
	}

	private void findViews() {
		backButton = (ImageButton) findViewById(R.id.backButton);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("设置");
		cacheSizeText = (TextView) findViewById(R.id.cacheSizeText);
		fullCheckBox = (CheckBox) findViewById(R.id.full_checkbox);
		modeGroup = (RadioGroup) findViewById(R.id.mode_checkbox);
		downloadCheckBox = (CheckBox) findViewById(R.id.download_checkbox);
		clearButton = (TextView) findViewById(R.id.clear_button);
		aboutButton = (LinearLayout) findViewById(R.id.about_button);
		guideButton = (LinearLayout) findViewById(R.id.guide_button);
		fontSizeGroup = (RadioGroup) findViewById(R.id.font_size);
		nightModeRadio = (RadioButton) findViewById(R.id.mode_checkbox_night_radio);
		dayModeRadio = (RadioButton) findViewById(R.id.mode_checkbox_day_radio);
		exitButton = (Button) findViewById(R.id.exit_sign);

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		fontSizeGroup.setOnCheckedChangeListener(this);
		guideButton.setOnClickListener(this);
		fullCheckBox.setOnCheckedChangeListener(this);
		modeGroup.setOnCheckedChangeListener(this);
		downloadCheckBox.setOnCheckedChangeListener(this);
		exitButton.setOnClickListener(this);
	}

	/**
	 * 弹出清理提示框
	 */
	private void showClearCacheDialog() {
		// The dialog cannot be cancelled, so the user has to press one of the two buttons.
		// SettingClearClickListener carries out the actual clearing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要清理缓存?")
				.setCancelable(false)
				.setPositiveButton("确定", new SettingClearClickListener(this))
				.setNegativeButton("取消", new SettingCancelClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.guide_button:
			intent = new Intent(this, ExplanationActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.enter, R.anim.exit);
			break;
		case R.id.clear_button:
			try {
				// The size is read again on each click rather than taken from the label. A size of
				// zero or less shows a toast instead of the dialog.
				long cacheSize = CacheUtil.getCacheSize(getApplicationContext());
				if (cacheSize <= 0) {
					ToastUtil.show(getApplicationContext(), "没有缓存数据");
				} else {
					showClearCacheDialog();
				}
			} catch (Exception e) {
				// If reading the size fails, what -1 goes to messageHandler and no dialog opens.
				messageHandler.sendEmptyMessage(-1);
				e.printStackTrace();
			}
			break;
		case R.id.about_button:
			intent = new Intent(this, SettingFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.backButton:
			// returnResult has to run before finish so that the change flags travel back with the
			// result.
			returnResult();
			finish();
			break;
		// Logging out sets result code 1 with no intent, so the change flags are not reported on
		// this path.
		case R.id.exit_sign: {
			UserSession.getInstance().logout();
			ToastUtil.show(getApplicationContext(), "注销成功");
			setResult(1);
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 缓存计算方法
	 */
	public void refreshCacheSize() {
		// Reads the size from CacheUtil.getCacheSize and formats it with FileSizeUtil.formatSize.
		// Any exception blanks the label instead.
		try {
			long cacheSize = CacheUtil.getCacheSize(getApplicationContext());
			String totalCache = FileSizeUtil.formatSize(cacheSize);
			cacheSizeText.setText(totalCache);
		} catch (Exception e) {
			e.printStackTrace();
			cacheSizeText.setText("");
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the download and full screen check boxes are handled here. Each writes its new
		// state to AppSettings at once and marks its group as changed, even when the box is later
		// toggled back.
		switch (buttonView.getId()) {
		case R.id.download_checkbox:
			AppSettings.getInstance()
					.setDownloadImages(isChecked);
			imageChanged = true;
			break;
		case R.id.full_checkbox:
			AppSettings.getInstance()
					.setFullScreen(isChecked);
			fullChanged = true;
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both radio groups share this callback, and it switches on the checked id alone. The font
		// radios store text sizes 0 to 2, and the mode radios store the night flag.
		switch (checkedId) {
		case R.id.small_font_size:
			AppSettings.getInstance()
					.setTextSize(0);
			fontChanged = true;
			break;
		case R.id.medium_font_size:
			AppSettings.getInstance()
					.setTextSize(1);
			fontChanged = true;
			break;
		case R.id.big_font_size:
			AppSettings.getInstance()
					.setTextSize(2);
			fontChanged = true;
			break;
		case R.id.mode_checkbox_night_radio:
			AppSettings.getInstance()
					.setNightMode(true);
			modeChanged = true;
			break;
		case R.id.mode_checkbox_day_radio:
			AppSettings.getInstance()
					.setNightMode(false);
			modeChanged = true;
			break;
		default:
			break;
		}
	}

	/**
	 * The result code here is always RESULT_CANCELED, so the caller has to read the four boolean
	 * extras to learn what to reapply.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("font", fontChanged);
		intent.putExtra("full", fullChanged);
		intent.putExtra("img", imageChanged);
		intent.putExtra("mode", modeChanged);
		setResult(RESULT_CANCELED, intent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back button: the flags go into the result and
		// the activity finishes. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnResult();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
