/*
 * Tests the back-issue calendar, reached by tapping cover 1001 on the shelf and launched through a
 * Parcel as the system would. The helpers read the displayed month from the CalendarAdapter of the
 * grid in the flipper. A marked cell is a day the user may open. One test checks which days are
 * marked and the intent a marked day sends to the contents screen. The other checks that the
 * arrows and a swipe move between months alike.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.chinaacc.newspaper.phone.account.UserTable;
import com.obdera.chinaacc.newspaper.phone.adapter.CalendarAdapter;
import com.obdera.chinaacc.newspaper.phone.ui.BookshelfActivity;
import com.obdera.chinaacc.newspaper.phone.ui.CalendarActivity;
import com.obdera.chinaacc.newspaper.phone.ui.ContentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CalendarTest extends AppTestBase {
	private CalendarActivity calendar;

	/** A free user whose trial is over taps a cover and gets the back issues. */
	@Before
	public void openCalendar() {
		UserTable.saveLoginByPhone("13600000002");
		tapCover(Robolectric.buildActivity(BookshelfActivity.class).setup().get(), 1001);
		calendar = launch(CalendarActivity.class, nextStarted());
	}

	private CalendarAdapter grid() {
		return (CalendarAdapter) gridView().getAdapter();
	}

	/** The month's grid, the flipper's only child. */
	private GridView gridView() {
		return (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
	}

	/**
	 * Only cells from the month's start index to its end index are scanned, so padding cells of
	 * neighbouring months are ignored. The day number is the cell text before its first dot.
	 */
	private List<Integer> markedDays() {
		List<Integer> days = new ArrayList<>();
		for (int i = grid().getMonthStartIndex(); i <= grid().getMonthEndIndex(); i++) {
			if (grid().isMarked(i)) {
				days.add(Integer.parseInt(grid().getCell(i).split("\\.")[0]));
			}
		}
		return days;
	}

	private String title() {
		return ((TextView) calendar.findViewById(R.id.toptext)).getText().toString().trim();
	}

	/**
	 * Maps a date of the displayed month to its grid position: with a start index of 3, the 16th
	 * is cell 3 + 16 - 1 = 18.
	 */
	private int cell(LocalDate day) {
		return grid().getMonthStartIndex() + day.getDayOfMonth() - 1;
	}

	@Test
	public void marksOnlyBackIssuesForAnExpiredUserAndOpensOnlyAMarkedDay() {
		assertTrue(gridView().isShown());
		// Column 10011 of category 1001 has papers today, 1, 3 and 35 days ago (stubs/data/papers.txt);
		// the expired user is offered the back issues only.
		LocalDate today = LocalDate.now();
		// Only days in the current month can be marked on the displayed grid. On the 10th, for
		// example, 1 and 3 days ago give the 9th and the 7th, and 35 days ago falls in an earlier
		// month, so it is not expected.
		TreeSet<Integer> expected = new TreeSet<>();
		for (int ago : new int[] { 1, 3, 35 }) {
			if (today.minusDays(ago).getMonth() == today.getMonth()) {
				expected.add(today.minusDays(ago).getDayOfMonth());
			}
		}
		// The TreeSet keeps the days ascending, the same order in which markedDays scans the grid.
		waitFor("the marked days", () -> markedDays().equals(new ArrayList<>(expected)));

		// Today has a paper but is not offered to this user. The tap only shows the toast and
		// starts no activity.
		gridView().performItemClick(null, cell(today), cell(today));
		assertEquals("没有手机报", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		LocalDate yesterday = today.minusDays(1);
		// On the 1st, yesterday lies in the previous month, so the left arrow is pressed first so
		// that cell() refers to the month on screen.
		if (yesterday.getMonth() != today.getMonth()) {
			calendar.findViewById(R.id.left).performClick();
		}
		waitFor("yesterday marked", () -> grid().isMarked(cell(yesterday)));
		gridView().performItemClick(null, cell(yesterday), cell(yesterday));
		Intent contents = nextStarted();
		assertEquals(ContentsActivity.class.getName(), contents.getComponent().getClassName());
		// The picked day is sent with the fixed time 15:30:30, with cont false and with the
		// category the calendar was opened for.
		assertEquals(yesterday + " 15:30:30", contents.getStringExtra("contents_time"));
		assertFalse(contents.getBooleanExtra("cont", true));
		assertEquals("1001", contents.getStringExtra("category"));
	}

	@Test
	public void arrowAndSwipeMoveTheSameMonth() {
		LocalDate today = LocalDate.now();
		// The title is the year, 年, the unpadded month number, then 月, for example 2026年3月.
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", title());
		calendar.findViewById(R.id.right).performClick();
		LocalDate next = today.plusMonths(1);
		assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", title());

		long t = SystemClock.uptimeMillis();
		// A fling from x 20 to x 300 with positive x velocity goes back one month, as the left
		// arrow would, so the title returns to the current month.
		calendar.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 200, 0), 2000, 0);
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", title());
	}
}
