package com.obdera.lib.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Simple message dialogs.
 */
public class DialogUtil {

	/**
	 * Shows message in a dialog with an OK button.
	 */
	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
