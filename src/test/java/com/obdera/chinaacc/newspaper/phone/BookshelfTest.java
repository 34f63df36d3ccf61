/*
 * Checks two things in the bookshelf screen, each run against a fresh stub server. First, its
 * refresh replaces the stored categories, covers and columns with the server's. Second, the
 * settings button and the back key behave as intended. Each test builds the activity itself and
 * drives the main looper through the base class helpers.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.obdera.chinaacc.newspaper.phone.account.NewsPaperCategoryTable;
import com.obdera.chinaacc.newspaper.phone.account.NewsPaperColumnTable;
import com.obdera.chinaacc.newspaper.phone.account.UserTable;
import com.obdera.chinaacc.newspaper.phone.entity.BookItem;
import com.obdera.chinaacc.newspaper.phone.entity.ContentsItem;
import com.obdera.chinaacc.newspaper.phone.ui.BookshelfActivity;
import com.obdera.chinaacc.newspaper.phone.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookshelfTest extends AppTestBase {

	@Test
	public void refreshReplacesShelfWithServerCategoriesCoversAndColumns() {
		// Right after setup the category table holds five rows, so waiting below for six shows
		// that the refresh has been written.
		Robolectric.buildActivity(BookshelfActivity.class).setup();
		assertEquals(5, NewsPaperCategoryTable.queryAllCategories().size());
		// The cover of 1002 fails after that of 1001 came: 1002 keeps no cover of its own.
		server.missingCovers.add("1002");

		// Moving the main looper's clock on five seconds lets tasks the activity posted with a
		// delay run; waitFor then keeps idling until the network replies are stored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor("the refresh", () -> NewsPaperCategoryTable.queryAllCategories().size() == 6);
		List<String> categories = new ArrayList<>();
		for (Object o : NewsPaperCategoryTable.queryAllCategories()) {
			BookItem book = (BookItem) o;
			categories.add(String.valueOf(book.getCategory()));
			// 1002 must end with no cover path at all. Every other category needs a cover file
			// that exists and is not empty.
			if (book.getCategory() == 1002) {
				assertNull(book.getCoverPath());
			} else {
				assertTrue(book.getCoverPath(), new File(book.getCoverPath()).length() > 0);
			}
		}
		// The order is compared exactly: 1224 sits before 1005, so the stored rows are not sorted
		// by category number.
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1224", "1005"), categories);
		List<String> columns = new ArrayList<>();
		// The refresh must also have stored the columns of 1005, in the order 10051, 10052, 10053.
		for (Object o : NewsPaperColumnTable.getColumnsByCategory("1005")) {
			columns.add(((ContentsItem) o).getId());
		}
		assertEquals(Arrays.asList("10051", "10052", "10053"), columns);
	}

	@Test
	public void settingsButtonOpensSettingsAndBackTwiceExitsAndLogsOut() {
		// A logged-in user is stored first, so the last assertion can see the exit clear its login
		// flag.
		UserTable.saveLoginByPhone("13800138000");
		BookshelfActivity shelf = Robolectric.buildActivity(BookshelfActivity.class).setup().get();
		shelf.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// A single press only shows the toast and leaves the activity running.
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(shelf.getString(R.string.click_back_button), ShadowToast.getTextOfLatestToast());
		assertFalse(shelf.isFinishing());
		// The second press counts only within the guard's time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Three seconds later the first press no longer counts, so this press starts over and
		// still does not finish.
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(shelf.isFinishing());

		// Sent straight after the previous press, this one falls inside the window: the activity
		// finishes and the stored user is logged out.
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(shelf.isFinishing());
		assertFalse(UserTable.loadLastUser().loggedIn);
	}
}
