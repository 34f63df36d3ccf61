package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.account.UserTable;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.entity.BookItem;
import com.obdera.chinaacc.newspaper.phone.ui.BookshelfActivity;
import com.obdera.chinaacc.newspaper.phone.ui.ContentsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against a fresh stub server per test. Robolectric keeps class
 * statics between tests, so the app's process-wide singletons are cleared after each one, as a
 * new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// The app keeps covers under its data folder by absolute path; the host provides it.
		new File("/data/data/com.obdera.chinaacc.newspaper.phone").mkdirs();
		server = StubServer.start(0, Paths.get("stubs/data"));
		server.useAsProxy();
	}

	@After
	public void reset() throws Exception {
		server.stop();
		clear("com.obdera.chinaacc.newspaper.phone.account.DatabaseManager", "database", "helper");
		clear(AppSettings.class.getName(), "instance", "prefs");
		clear(UserSession.class.getName(), "instance");
	}

	private static void clear(String className, String... fields) throws Exception {
		for (String name : fields) {
			Field field = Class.forName(className).getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Runs the main looper until done holds; replies arrive from the app's network threads. */
	protected static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app to start an activity, and returns its intent. */
	protected static Intent nextStarted() {
		Intent[] started = new Intent[1];
		waitFor("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return started[0];
	}

	/** Launches what the app started, as the system would: its intent crosses a Parcel. */
	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getName() + " but the app started " + intent.getComponent());
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		ActivityController<T> controller = Robolectric.buildActivity(type, delivered);
		return controller.setup().get();
	}

	/** Taps the cover of a category on the bookshelf. */
	protected static void tapCover(Activity shelf, int category) {
		ListView list = shelf.findViewById(R.id.bookshelf_list);
		for (int row = 0; row < list.getChildCount(); row++) {
			for (int id : new int[] { R.id.book_1_cover, R.id.book_2_cover, R.id.book_3_cover }) {
				View cover = list.getChildAt(row).findViewById(id);
				if (cover.getTag() instanceof BookItem && ((BookItem) cover.getTag()).getCategory() == category) {
					cover.performClick();
					return;
				}
			}
		}
		fail("no cover for " + category);
	}

	/** Opens the contents of a category as a free user in the trial, from the bookshelf. */
	protected ContentsActivity openContents(int category) {
		String phone = "13700000001";
		server.setTrial(phone, LocalDate.now().plusDays(7).toString());
		UserTable.saveLoginByPhone(phone);
		tapCover(Robolectric.buildActivity(BookshelfActivity.class).setup().get(), category);
		return launch(ContentsActivity.class, nextStarted());
	}

	/** Types into a field and presses a button. */
	protected static void submit(Activity activity, int field, String text, int button) {
		((EditText) activity.findViewById(field)).setText(text);
		activity.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts shown on a screen. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (!view.isShown()) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
