/*
 * Tests the paper reader. A WebView shadow records every URL the page loads. Setup opens the first
 * column from the contents screen and fakes blank.html finishing. Page text is checked by decoding
 * setContent's argument with the app's own "demo" bridge. One test covers opening a row and
 * swiping to the next column. The other covers the font limits, night mode, full screen, returning
 * from settings and the home button.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.ui.BookshelfActivity;
import com.obdera.chinaacc.newspaper.phone.ui.ContentsActivity;
import com.obdera.chinaacc.newspaper.phone.ui.PaperContentActivity;
import com.obdera.chinaacc.newspaper.phone.ui.SettingActivity;
import com.obdera.chinaacc.newspaper.phone.ui.view.BBSWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every WebView in these tests uses the recording shadow.
 */
@Config(shadows = ReadingTest.RecordingWebView.class)
public class ReadingTest extends AppTestBase {

	/** Keeps every URL the reading page is given, javascript: calls included. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * The list is static, so setup clears it before each test. Because it is a
		 * CopyOnWriteArrayList, the wait loop can iterate it while loads are still being added.
		 */
		static final List<String> urls = new CopyOnWriteArrayList<>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			urls.add(url);
			super.loadUrl(url);
		}
	}

	private PaperContentActivity reader;
	private BBSWebView page;

	@Before
	public void openFirstColumn() {
		RecordingWebView.urls.clear();
		ContentsActivity contents = openContents(1001);
		ListView list = contents.findViewById(R.id.contents_list);
		// The row clicked is the child at index 1, so at least two children must exist.
		waitFor("the contents", () -> list.getChildCount() > 1);
		list.getChildAt(1).findViewById(R.id.contents_cont).performClick();
		// The reader's intent is taken from the contents activity's own started list.
		reader = launch(PaperContentActivity.class, shadowOf(contents).getNextStartedActivity());
		page = reader.findViewById(R.id.webView);
		// The browser finishes loading blank.html.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/blank.html");
	}

	/** The text the page's setContent decodes through the app's bridge, once it arrives. */
	private String shownContent(String part) throws Exception {
		// The bridge is looked up by its registered name. Its unescape is called by reflection,
		// with access forced.
		Object bridge = shadowOf(page).getJavascriptInterface("demo");
		Method unescape = bridge.getClass().getMethod("unescape", String.class);
		unescape.setAccessible(true);
		String[] shown = new String[1];
		waitFor("the page to show " + part, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			for (String url : RecordingWebView.urls) {
				if (url.startsWith("javascript:setContent('")) {
					// Drops the 23-character prefix javascript:setContent(' (11 + 11 + 1) and the
					// closing ') to leave the quoted argument.
					String argument = url.substring(23, url.length() - 2);
					// Nothing in it may end the quoted string or be taken for a URL escape.
					assertTrue(argument, argument.matches("[A-Za-z0-9~]*"));
					try {
						// Each matching URL overwrites the result, so the last setContent seen is
						// the one returned.
						shown[0] = (String) unescape.invoke(bridge, argument);
					} catch (Exception e) {
						throw new AssertionError(e);
					}
				}
			}
			return shown[0] != null && shown[0].contains(part);
		});
		// Clearing here makes the next call see only loads made after this one.
		RecordingWebView.urls.clear();
		return shown[0];
	}

	@Test
	public void rowOpensItsPaperAndSwipeOpensTheNextColumn() throws Exception {
		assertEquals("<p>各地会计从业资格考试报名工作陆续开始。</p><img src=\"http://www.newspaper-site.example/covers/1001.png\"/>",
				shownContent("各地会计"));
		assertEquals("考试动态", ((TextView) reader.findViewById(R.id.titleTextView)).getText().toString());

		long t = SystemClock.uptimeMillis();
		// A fling from x 300 to x 50 with negative x velocity moves to the next column.
		page.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0), -2000, 0);
		assertEquals("<p>下列各项中，属于资产要素的是？</p>", shownContent("资产要素"));
		assertEquals("每日一练", ((TextView) reader.findViewById(R.id.titleTextView)).getText().toString());
	}

	@Test
	public void readerControlsKeepTheirLimitsAndApplySettings() throws Exception {
		shownContent("各地会计");
		// Two taps on the larger-font button end at size 2 with the maximum notice. Three taps
		// down end at 0 with the minimum notice, so 0 to 2 is the allowed range.
		reader.findViewById(R.id.content_btn_font_big).performClick();
		reader.findViewById(R.id.content_btn_font_big).performClick();
		assertEquals(2, AppSettings.getInstance().getTextSize());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("已经是最大了"));
		for (int i = 0; i < 3; i++) {
			reader.findViewById(R.id.content_btn_font_small).performClick();
		}
		assertEquals(0, AppSettings.getInstance().getTextSize());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("已经是最小了"));

		reader.findViewById(R.id.content_btn_mode).performClick();
		assertTrue(AppSettings.getInstance().isNightMode());
		// Night mode reaches the page as a javascript: call to setStyleNight.
		assertEquals("javascript:setStyleNight()", shadowOf(page).getLastLoadedUrl());

		// A double tap hides the bars for full screen.
		page.onDoubleTap(null);
		// The bars are hidden after a delay, so the looper is moved on a second before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, reader.findViewById(R.id.content_titile).getVisibility());

		// Images turned off and day style chosen in one visit to the settings: the page shows the
		// paper without images, in day style.
		reader.findViewById(R.id.content_btn_setting).performClick();
		Intent settings = shadowOf(reader).getNextStartedActivityForResult().intent;
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		// The settings are changed directly, as the settings screen would. The result's img and
		// mode flags mark both as changed, and the reader applies them even though the result code
		// is RESULT_CANCELED.
		AppSettings.getInstance().setDownloadImages(false);
		AppSettings.getInstance().setNightMode(false);
		shadowOf(reader).receiveResult(settings, Activity.RESULT_CANCELED,
				new Intent().putExtra("img", true).putExtra("mode", true));
		assertEquals("javascript:setStyleDay()", shadowOf(page).getLastLoadedUrl());
		// The paper is sent to the page again, now without its image.
		assertFalse(shownContent("各地会计").contains("<img"));

		reader.findViewById(R.id.content_btn_home).performClick();
		// The home button starts the bookshelf.
		assertEquals(BookshelfActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
