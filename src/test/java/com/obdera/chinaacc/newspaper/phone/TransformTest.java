/*
 * Robolectric tests for the transform screen. A subscriber logs in for category 1003 with
 * subscription access set on the server, and the login screen starts TransformActivity. Confirming
 * the transform fills the course table with course names and end dates. A second transform for the
 * same user is refused and leaves the description visible.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.ui.LoginActivity;
import com.obdera.chinaacc.newspaper.phone.ui.TransformActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class TransformTest extends AppTestBase {

	/**
	 * This presses transform, accepts the confirmation dialog, and then runs the work posted to
	 * the main looper before the test goes on.
	 */
	private static void confirm(TransformActivity transform) {
		transform.findViewById(R.id.transformButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A subscriber of the MMS edition logs in, confirms the transform, and gets the course list. */
	private TransformActivity transform(String username, String password) {
		// The MMS edition's subscription check answers type "0".
		server.setPaid(username, "1003", LocalDate.now().plusMonths(3).toString());
		// The login screen needs the category id and title extras.
		LoginActivity login = launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LoginActivity.class).putExtra("category", "1003").putExtra("title", "中级会计"));
		// This switches the login screen to subscriber sign-in before the username is entered.
		login.findViewById(R.id.login_subscriber).performClick();
		((TextView) login.findViewById(R.id.login_username)).setText(username);
		submit(login, R.id.login_psw, password, R.id.login_login);
		// A successful login starts the transform screen, which is launched from that intent.
		TransformActivity transform = launch(TransformActivity.class, nextStarted());
		assertEquals("用户名：" + username, ((TextView) transform.findViewById(R.id.userNameText)).getText().toString());

		confirm(transform);
		waitFor("the transform", () -> "转换成功".equals(ShadowToast.getTextOfLatestToast()));
		return transform;
	}

	/**
	 * This joins every text in the course table, each followed by a space. A course row therefore
	 * reads "name date ", and an empty table gives "".
	 */
	private static String courses(TransformActivity transform) {
		StringBuilder rows = new StringBuilder();
		for (String text : texts(transform.findViewById(R.id.categoryTableLayout))) {
			rows.append(text).append(' ');
		}
		return rows.toString();
	}

	@Test
	public void confirmFillsTheCoursesAndARepeatedTransformIsRefused() {
		TransformActivity transform = transform("lisi", "pass456");
		assertEquals("中级会计 2027-09-30 注册会计师 2027-12-31 ", courses(transform));
		assertEquals(View.GONE, transform.findViewById(R.id.transformDescriptionLayout).getVisibility());
		assertEquals(View.VISIBLE, transform.findViewById(R.id.transformResultLayout).getVisibility());

		// The same user comes back to a fresh transform screen after the first transform has
		// succeeded.
		TransformActivity again = launch(TransformActivity.class, new Intent(transform, TransformActivity.class));
		confirm(again);
		waitFor("the refusal", () -> "转换失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the description stays on screen instead of the course list.
		assertEquals(View.VISIBLE, again.findViewById(R.id.transformDescriptionLayout).getVisibility());
	}

	@Test
	public void aSingleCourseIsListedWithItsEndDate() {
		assertEquals("经济师 2027-11-30 ", courses(transform("qianqi", "pass000")));
	}
}
