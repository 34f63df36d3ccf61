/*
 * Launch screen. On create it starts a CheckUpdateRequest that reports to SplashHandler and
 * registers analytics. It also provides helpers for the handler and the dialog listeners: a
 * progress dialog, an update dialog and the version check that picks the next screen. apkUrl,
 * forceUpdate and updateInfo are read here and by the update listeners, but this class never
 * assigns them after construction.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obdera.analytics.AnalyticsHelper;
import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.base.BaseActivity;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.network.CheckUpdateRequest;
import com.obdera.dialog.DialogHelper;

public class SplashActivity extends  BaseActivity {
	/** 上下文Activity */
	SplashActivity self;

	String apkUrl = null;
	private AlertDialog updateDialog;
	private ProgressDialog progressDialog;

	int forceUpdate = 0;
	/**
	 * Created as a field initializer, so it already exists when onCreate hands it to the update
	 * request.
	 */
	Handler handler = new SplashHandler(this);
	String updateInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;

		setContentView(R.layout.splash);
		CheckUpdateRequest checkUpdateRequest = new CheckUpdateRequest(handler);
		checkUpdateRequest.execute();
		AnalyticsHelper.register(this);
	}

	/**
	 * 取消进度条
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param message
	 */
	final void showProgress(String message) {
		progressDialog = DialogHelper.createProgressDialog(self, message);
		progressDialog.show();
	}

	/**
	 * 显示更新提示框
	 */
	final void showUpdateDialog() {
		// The dialog is built once and reused, so updateInfo is read only on the first call and
		// later calls show the same text.
		if (updateDialog == null) {
			View view = View.inflate(self, R.layout.update_info, null);
			TextView tvInfo = (TextView) view.findViewById(R.id.update_tv_info);
			if (updateInfo != null) {
				tvInfo.setText(Html.fromHtml(updateInfo));
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			updateDialog = builder
					.setTitle(R.string.update_title)
					.setView(view)
					.setCancelable(false)
					.setPositiveButton(R.string.update,
							new SplashUpdateConfirmListener(this))
					.setNegativeButton(R.string.cancel, new UpdateCancelListener(this)).create();
		}

		updateDialog.show();
	}

	/**
	 * 检查版本并启动应用
	 */
	final void checkVersionAndLaunch() {
		int version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			// If the package info cannot be read, the version falls back to 1, and that value
			// drives the comparison below.
			version = 1;
		}
		Intent intent = new Intent();
		// If the stored and installed versions differ, for example stored 3 and installed 4, it
		// saves 4 and opens ExplanationActivity with first set to true. Equal versions go straight
		// to BookshelfActivity.
		if (AppSettings.getInstance().getVersion() != version) {// 判断是否是第一次使用该版本
			AppSettings.getInstance().setVersion(version);
			intent.setClass(this, ExplanationActivity.class);
			intent.putExtra("first", true);
		} else {
			intent.setClass(this, BookshelfActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.enter, R.anim.exit);
		// The splash finishes once the next screen starts, so back does not return to it.
		finish();
	}


}
