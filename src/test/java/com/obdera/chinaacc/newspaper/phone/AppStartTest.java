package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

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

		Robolectric.buildActivity(SplashActivity.class).setup();
		BookshelfActivity shelf = launch(BookshelfActivity.class, nextStarted());
		ListView list = shelf.findViewById(R.id.bookshelf_list);
		List<String> titles = new ArrayList<>();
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
}
