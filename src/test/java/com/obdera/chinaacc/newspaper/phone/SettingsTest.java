/*
 * Robolectric tests for the settings and feedback screens. They check that a changed font size and
 * night mode are stored in AppSettings and reported back in the result intent, that clearing the
 * cache asks for confirmation and then empties the cache folder, that logout removes the stored
 * login, and that bad feedback is refused before anything reaches the server. Each test builds its
 * activity, clicks views by id, and reads toasts, dialogs and the activity result through
 * Robolectric shadows. The ResultWithoutData shadow is registered for every test in the class.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.account.UserTable;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.ui.ExplanationActivity;
import com.obdera.chinaacc.newspaper.phone.ui.SettingActivity;
import com.obdera.chinaacc.newspaper.phone.ui.SettingFeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@Config(shadows = SettingsTest.ResultWithoutData.class)
public class SettingsTest extends AppTestBase {

	/** As on a device, setResult(code) drops the data an earlier setResult gave. */
	@Implements(Activity.class)
	public static class ResultWithoutData extends ShadowActivity {
		@Implementation
		@Override
		protected void setResult(int resultCode) {
			// Passing null means getResultIntent is null after a one-argument call. An assertion
			// on result extras can then pass only if the activity's last setResult call carried an
			// intent.
			super.setResult(resultCode, null);
		}
	}

	/**
	 * Each call creates, starts and resumes a new SettingActivity. A test that has already
	 * finished one screen calls this again to get a live one.
	 */
	private static SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void aChangedSettingIsSavedAndReturnedAsChanged() {
		SettingActivity settings = settings();
		settings.findViewById(R.id.big_font_size).performClick();
		settings.findViewById(R.id.mode_checkbox_night_radio).performClick();
		// The big font button stores text size 2 in the shared AppSettings instance.
		assertEquals(2, AppSettings.getInstance().getTextSize());
		assertTrue(AppSettings.getInstance().isNightMode());

		settings.findViewById(R.id.backButton).performClick();
		assertTrue(settings.isFinishing());
		// Back leaves with RESULT_CANCELED, but the flags still travel in the result intent.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		Intent result = shadowOf(settings).getResultIntent();
		// The default passed here is false, so this passes only if the extra is present and true.
		assertTrue(result.getBooleanExtra("font", false));
		assertTrue(result.getBooleanExtra("mode", false));
		// The default passed here is true, so this fails if the "img" extra is missing and passes
		// only when it is present and false.
		assertFalse(result.getBooleanExtra("img", true));

		// A fresh screen is used because the first one is already finishing.
		settings().findViewById(R.id.guide_button).performClick();
		assertEquals(ExplanationActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void clearingRemovesTheCachedFilesAfterAConfirm() throws Exception {
		SettingActivity settings = settings();
		// With nothing cached yet, the click only shows the "no cached data" toast.
		settings.findViewById(R.id.clear_button).performClick();
		assertEquals("没有缓存数据", ShadowToast.getTextOfLatestToast());

		File folder = new File(settings.getCacheDir(), "webviewCache");
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, "page"))) {
			out.write(new byte[2048]);
		}
		// The file is written after setup, so the size is recomputed before the label is read.
		settings.refreshCacheSize();
		// 2048 bytes / 1024 = 2.00, shown as "2.00K".
		assertEquals("2.00K", ((TextView) settings.findViewById(R.id.cacheSizeText)).getText().toString());
		settings.findViewById(R.id.clear_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The clearing finishes after the click returns, so the test waits for the success toast
		// before it checks the files.
		waitFor("the cleared cache", () -> "清理缓存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The whole cache directory ends up empty, including the webviewCache folder itself.
		assertEquals(0, settings.getCacheDir().listFiles().length);
		assertEquals("0.00KB", ((TextView) settings.findViewById(R.id.cacheSizeText)).getText().toString());
	}

	@Test
	public void logoutLeavesNoLoggedInUser() {
		UserTable.saveLoginByPhone("13500000003");
		// The session is rebuilt from the saved login, so it starts logged in.
		UserSession.initInstance();
		assertTrue(UserSession.getInstance().isLoggedIn());
		SettingActivity settings = settings();
		settings.findViewById(R.id.exit_sign).performClick();
		// Logout sets result code 1, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0).
		assertEquals(1, shadowOf(settings).getResultCode());
		assertFalse(UserSession.getInstance().isLoggedIn());
		// Rebuilding the session from storage shows that the stored login was removed too, not
		// just the one in memory.
		UserSession.initInstance();
		assertFalse(UserSession.getInstance().isLoggedIn());
	}

	@Test
	public void feedbackRefusesABadEmailAndSendsAGoodOne() {
		SettingFeedbackActivity feedback = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.backuo_content)).setText("短");
		// One character entered out of 300 leaves 299.
		assertEquals("您还可以 输入：299字", ((TextView) feedback.findViewById(R.id.Surplus_word)).getText().toString());
		submit(feedback, R.id.backuo_email, "reader@example.com", R.id.backup_button);
		assertEquals(feedback.getString(R.string.newspaper_Setting_content_min), ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.backuo_content)).setText("每日一练很有帮助，希望增加题量");
		submit(feedback, R.id.backuo_email, "reader@", R.id.backup_button);
		assertEquals(feedback.getString(R.string.newspaper_backup_email), ShadowToast.getTextOfLatestToast());
		// Neither refused submission (text too short, then an address without a domain) reached
		// the server.
		assertTrue(server.feedback.isEmpty());

		submit(feedback, R.id.backuo_email, "reader@example.com", R.id.backup_button);
		// The screen finishes once the send has completed.
		waitFor("the feedback to be sent", feedback::isFinishing);
		// Each feedback entry holds the e-mail at index 0 and the text at index 1.
		assertEquals("reader@example.com", server.feedback.get(0)[0]);
		assertEquals("每日一练很有帮助，希望增加题量", server.feedback.get(0)[1]);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}
}
