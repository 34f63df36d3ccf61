/*
 * Robolectric tests for the update flow started by the splash screen. The server is set to offer
 * version code 2, the test waits for the update dialog, and then it presses a button. Accepting
 * downloads the APK into CategoryConfig.downloadDir and opens the package installer, even when the
 * first download breaks off on a server without range support. Cancelling kills the process for a
 * forced update and moves on to ExplanationActivity for an optional one.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.config.CategoryConfig;
import com.obdera.chinaacc.newspaper.phone.ui.ExplanationActivity;
import com.obdera.chinaacc.newspaper.phone.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

public class UpdateTest extends AppTestBase {

	/**
	 * After the click, the main looper is idled so that work the button posted runs before any
	 * assertions.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog updateDialog() {
		// Building the splash screen starts the update check, which shows its dialog later. The
		// method waits until the latest dialog exists and is showing.
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateDownloadsTheWholeApkAndOpensTheInstaller() {
		server.offerUpdate(2, false);
		AlertDialog dialog = updateDialog();
		assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.update_tv_info)).getText().toString().trim());

		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent installer = nextStarted();
		// The installer intent must point at this file.
		File apk = new File(CategoryConfig.downloadDir, "newspaper.apk");
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
		// 65536 bytes is the length of a complete download.
		assertEquals(65536, apk.length());
	}

	@Test
	public void aDroppedDownloadFromAServerWithoutRangesIsFetchedAgainWhole() {
		server.offerUpdate(2, false);
		// The server ignores Range requests and drops 1000 bytes from the next APK body. The first
		// attempt gets 64536 bytes, so reaching 65536 shows the file was fetched again from the
		// start and not appended to.
		server.apkRanges = false;
		server.apkCut = 1000;
		click(updateDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		assertEquals(65536, new File(CategoryConfig.downloadDir, "newspaper.apk").length());
	}

	@Test
	public void cancelEndsAForcedUpdateAndGoesOnFromAnOptionalOne() {
		server.offerUpdate(2, true);
		click(updateDialog(), DialogInterface.BUTTON_NEGATIVE);
		// A cancelled forced update kills the app's process and starts no activity.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// This clears the record of the first kill so that the wasKilled check at the end reflects
		// only the optional update.
		ShadowProcess.clearKilledProcesses();
		server.offerUpdate(2, false);
		click(updateDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(ExplanationActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
