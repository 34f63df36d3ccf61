/*
 * Creates and closes the indeterminate, cancelable wait dialogs shared by the bookshelf adapter
 * and its handlers.
 */
package com.obdera.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogHelper {

	/**
	 * 获取进度对话框
	 */
	public static ProgressDialog createProgressDialog(Context context, String msg) {
		ProgressDialog mDialogForWait = new ProgressDialog(context);
		mDialogForWait.setMessage(msg);
		mDialogForWait.setIndeterminate(true);
		mDialogForWait.setCancelable(true);
		return mDialogForWait;
	}

	/**
	 * 关闭进度对话框
	 */
	public static void dismissProgressDialog(ProgressDialog dialog) {
		// The null and isShowing checks let callers close a dialog the user already cancelled, or
		// one never created.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
