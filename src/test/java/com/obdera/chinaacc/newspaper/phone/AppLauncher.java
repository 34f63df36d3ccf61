package com.obdera.chinaacc.newspaper.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.chinaacc.newspaper.phone.ui.ExplanationActivity;
import com.obdera.chinaacc.newspaper.phone.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the app from its launcher under Robolectric against the
 * stub server, follows the screens it opens as the system would, taps through the guide as a user
 * would, prints each screen reached with its texts and saves a PNG of it under target/screens.
 * It is not one of the tests: surefire runs it only when named with -Dtest=AppLauncher.
 */
public class AppLauncher extends AppTestBase {
	private int shots;

	@Test
	public void run() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		show(screen);
		while (true) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			for (int i = 0; next == null && i < 250; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				SystemClock.sleep(20);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null) {
				break;
			}
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			show(screen);
			if (screen instanceof ExplanationActivity) {
				while (!screen.isFinishing()) {
					tap(screen);
					if (!screen.isFinishing()) {
						show(screen);
					}
				}
			}
		}
		// The bookshelf refreshes its list from the server 5 s after it opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor("the refreshed bookshelf", () -> RuntimeEnvironment.getApplication()
				.getSharedPreferences("setting", 0).contains("book_last_upgrade_time"));
		show(screen);
	}

	private static void tap(Activity activity) {
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void show(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
		System.out.println("screen " + name + ": " + texts(root));
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
