package com.obdera.chinaacc.newspaper.phone.config;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App constants and small helpers shared by the screens.
 */
public class CategoryConfig {

	/**
	 * Folder that receives the downloaded update APK. It is on shared storage so that the
	 * installer can read the file.
	 */
	public static String downloadDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	/** Feedback text and e-mail of the last send that failed (FeedbackSender keeps them). */
	private static String draftContent = "";
	private static String draftEmail = "";

	/**
	 * Formats a date as "yyyy-MM-dd HH:mm:ss"; callers split it on " " and then on "-".
	 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String getDraftContent() {
		return draftContent;
	}

	public static String getDraftEmail() {
		return draftEmail;
	}

	public static void saveDraft(String content, String email) {
		draftContent = content;
		draftEmail = email;
	}
}
