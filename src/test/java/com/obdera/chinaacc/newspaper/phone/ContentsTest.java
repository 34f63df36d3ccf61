/*
 * Tests the contents screen, opened as a trial user from the shelf. The first test follows one
 * screen through three display modes. Mode 1 is set when a day's introductions arrive, mode 2 for
 * a day without papers and mode 3 when there is no network. Each new date is delivered as the
 * result the calendar would return. The second test edits the stored categories in SQLite directly
 * to check what the screen shows for a category with no exam date.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.account.NewsPaperCategoryTable;
import com.obdera.chinaacc.newspaper.phone.adapter.ContentsAdapter;
import com.obdera.chinaacc.newspaper.phone.entity.ContentsItem;
import com.obdera.chinaacc.newspaper.phone.ui.CalendarActivity;
import com.obdera.chinaacc.newspaper.phone.ui.ContentsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentsTest extends AppTestBase {

	/**
	 * The list wraps its adapter in a HeaderViewListAdapter, so the ContentsAdapter is taken from
	 * getWrappedAdapter.
	 */
	private static ContentsAdapter adapter(Activity contents) {
		return (ContentsAdapter) ((android.widget.HeaderViewListAdapter) ((ListView) contents
				.findViewById(R.id.contents_list)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Each row becomes title:description. A missing description prints as "null", which is how the
	 * empty and failure modes appear below.
	 */
	private static List<String> rows(ContentsAdapter adapter) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ContentsItem item = (ContentsItem) adapter.getItem(i);
			rows.add(item.getTitle() + ":" + item.getDescription());
		}
		return rows;
	}

	@Test
	public void contentsShowTheDaysIntroductionsCountdownAndFallBackWithoutPapers() {
		ContentsActivity contents = openContents(1001);
		// The adapter stays null until the first reply, so it is checked before adapter() casts
		// it.
		waitFor("the introductions", () -> ((ListView) contents.findViewById(R.id.contents_list))
				.getAdapter() != null && adapter(contents).displayMode == 1);
		assertEquals(Arrays.asList("考试动态:各地报名时间汇总，请考生留意。", "每日一练:会计要素的分类与确认条件练习。",
				"备考指导:第一章重点内容梳理。"), rows(adapter(contents)));
		assertEquals("会计从业学习报", ((TextView) contents.findViewById(R.id.titleTextView)).getText().toString());
		// The countdown counts days from today to 2029-09-01. The three text views joined must
		// read 还有, the count, then 天.
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2029-09-01"));
		assertEquals("还有" + days + "天", text(contents, R.id.exam_tv_start) + text(contents, R.id.exam_time)
				+ text(contents, R.id.exam_tv_end));
		assertTrue(text(contents, R.id.lunar_calendar).startsWith("农历"));

		// Yesterday, picked in the calendar: one row for each of its papers.
		contents.findViewById(R.id.actionButton).performClick();
		// The action button starts the calendar for a result. The same request intent is reused to
		// hand back each picked date.
		Intent pick = shadowOf(contents).getNextStartedActivityForResult().intent;
		assertEquals(CalendarActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(contents).receiveResult(pick, Activity.RESULT_OK, new Intent()
				.putExtra("calendar_time", LocalDate.now().minusDays(1) + " 15:30:30"));
		waitFor("yesterday's introductions", () -> rows(adapter(contents)).contains("考试动态:新版考试大纲正式发布。"));
		assertEquals(Arrays.asList("考试动态:新版考试大纲正式发布。", "每日一练:借贷记账法练习。"), rows(adapter(contents)));

		// A day without papers: the columns with the "no paper" notice.
		shadowOf(contents).receiveResult(pick, Activity.RESULT_OK, new Intent()
				.putExtra("calendar_time", LocalDate.now().plusDays(1) + " 15:30:30"));
		waitFor("the empty day", () -> adapter(contents).displayMode == 2);
		assertEquals(Arrays.asList("考试动态:null", "每日一练:null", "备考指导:null"), rows(adapter(contents)));

		// Without a network the columns show the failure notice.
		shadowOf((ConnectivityManager) contents.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		shadowOf(contents).receiveResult(pick, Activity.RESULT_OK, new Intent()
				.putExtra("calendar_time", LocalDate.now() + " 15:30:30"));
		// No waiting here: with no active network, mode 3 is already set when receiveResult
		// returns.
		assertEquals(3, adapter(contents).displayMode);
		assertEquals(Arrays.asList("考试动态:null", "每日一练:null", "备考指导:null"), rows(adapter(contents)));
		// The latest dialog the screen opened must not be left showing after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aCategoryWithoutExamDateShowsNoCountdown() {
		// The shelf's stored categories, with no exam date for 1002.
		NewsPaperCategoryTable.queryAllCategories();
		// The update goes straight to the database file, past the table classes.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("newpaper.db", 0, null);
		db.execSQL("update NewsPaperCategory set exam_date = null where category = ?", new Object[] { 1002 });
		db.close();
		ContentsActivity contents = openContents(1002);
		// Without an exam date the countdown layout is gone and the image takes its place.
		assertEquals(View.GONE, contents.findViewById(R.id.exam_linear).getVisibility());
		assertEquals(View.VISIBLE, contents.findViewById(R.id.kaoshi_img).getVisibility());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
