/*
 * Runs the splash screen's update check as a message-driven sequence on the activity's handler.
 * Message 5 carries server update info and compares its version code with the installed one. A
 * newer version stores the force flag, APK URL and notes and posts 0, which shows the update
 * dialog only when a URL exists. Message 2 installs a downloaded APK and kills the process. The
 * no-update and failure cases post 1, which calls checkVersionAndLaunch.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.obdera.common.app.VersionUtil;
import com.obdera.common.ui.ToastUtil;
import com.obdera.lib.entity.UpdateInfo;

import java.io.File;

class SplashHandler extends Handler {
	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	final SplashActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A newer version without an APK URL skips the dialog and continues to launch.
			if (activity.apkUrl != null && !activity.apkUrl.equals("")) {
				activity.showUpdateDialog();
			} else {
				activity.handler.sendEmptyMessage(1);
			}
			break;

		case 1:
			activity.checkVersionAndLaunch();
			break;
		case 2:
			activity.dismissProgress();
			String path = (String) msg.obj;
			// A null or empty path means no file was downloaded: toast, then continue to launch as
			// message 3 does.
			if (path == null || path.equals("")) {
				ToastUtil.show(activity.self, "升级失败");
				activity.handler.sendEmptyMessage(1);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The file is opened with the Android package MIME type so the system installer
				// handles it. The process is then killed, so the splash flow never reaches launch.
				intent.setDataAndType(Uri.fromFile(new File(path)),
						"application/vnd.android.package-archive");
				activity.startActivity(intent);
				Process.killProcess(Process.myPid());
			}
			break;
		case 3:
			activity.dismissProgress();
			ToastUtil.show(activity.self, "升级失败");
			activity.handler.sendEmptyMessage(1);
			break;
		case 4:
			activity.handler.sendEmptyMessage(1);
			break;

		case 5:

			UpdateInfo update = (UpdateInfo) msg.obj;
			if (update != null) {
				Integer serverVersionCode = Integer.valueOf(update.getVerCode());
				int lastVersionCode = VersionUtil.getVersionCode(activity.self);
				// Example: server code 12 against installed 11 takes the update path; 11 or lower
				// goes straight to launch.
				if (serverVersionCode > lastVersionCode) {
					activity.forceUpdate = Integer.valueOf(update.getForceUpdate());
					activity.apkUrl = update.getApkPath();
					activity.updateInfo = update.getInfo();
					activity.handler.sendEmptyMessage(0);
				} else {
					activity.handler.sendEmptyMessage(1);
				}
			} else {
				activity.handler.sendEmptyMessage(1);
			}
			break;
		}
	}
}
