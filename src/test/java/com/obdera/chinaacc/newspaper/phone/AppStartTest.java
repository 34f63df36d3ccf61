/*
 * Robolectric tests of the start flow. On the first run the splash opens the guide, and on later
 * runs it opens the seeded bookshelf. The guide pages by swipe and by tap, and it hands over to
 * the bookshelf after its last page.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.obdera.chinaacc.newspaper.phone.entity.BookItem;
import com.obdera.chinaacc.newspaper.phone.ui.BookshelfActivity;
import com.obdera.chinaacc.newspaper.phone.ui.ExplanationActivity;
import com.obdera.chinaacc.newspaper.phone.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppStartTest extends AppTestBase {

	@Test
	public void firstRunOpensGuideThenNextRunTheSeededBookshelf() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent guide = nextStarted();
		assertEquals(ExplanationActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("first", false));
		assertTrue(splash.isFinishing());

		// This second launch must go straight to the bookshelf rather than to the guide.
		Robolectric.buildActivity(SplashActivity.class).setup();
		BookshelfActivity shelf = launch(BookshelfActivity.class, nextStarted());
		ListView list = shelf.findViewById(R.id.bookshelf_list);
		List<String> titles = new ArrayList<>();
		// Each row has up to three cover slots, and slots without a BookItem tag are skipped.
		// Reading row by row and slot by slot keeps shelf order for the comparison.
		for (int row = 0; row < list.getChildCount(); row++) {
			for (int id : new int[] { R.id.book_1_cover, R.id.book_2_cover, R.id.book_3_cover }) {
				Object book = list.getChildAt(row).findViewById(id).getTag();
				if (book != null) {
					titles.add(((BookItem) book).getTitle());
				}
			}
		}
		assertEquals(Arrays.asList(shelf.getResources().getStringArray(R.array.newspaper_name)), titles);
	}

	@Test
	public void guidePagesBySwipeAndTapAndOpensTheBookshelfPastTheLast() {
		ExplanationActivity guide = Robolectric.buildActivity(ExplanationActivity.class,
				new Intent().putExtra("first", true)).setup().get();
		ViewFlipper pages = guide.findViewById(R.id.view_flipper);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x=300 and up at x=20. Passed in this order with negative x
		// velocity, the pair is a leftward swipe that advances a page; swapped, with positive
		// velocity, it goes back a page.
		MotionEvent right = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0);
		MotionEvent left = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 100, 0);
		guide.onFling(right, left, -1000, 0);
		guide.onFling(right, left, -1000, 0);
		assertEquals(2, pages.getDisplayedChild());
		guide.onFling(left, right, 1000, 0);
		assertEquals(1, pages.getDisplayedChild());

		// A tap, down and up at the same point 50 ms apart, advances one page, here from 1 to 2.
		guide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		guide.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(2, pages.getDisplayedChild());
		// A forward swipe on the last page opens the bookshelf and finishes the guide.
		guide.onFling(right, left, -1000, 0);
		assertEquals(BookshelfActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
