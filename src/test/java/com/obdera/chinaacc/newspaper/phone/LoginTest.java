/*
 * Drives LoginActivity through both of its forms against the stub server. The subscriber form is
 * checked for field validation, a refused password and a success that opens the calendar. That
 * success also starts the notification service and pushes the user's info. After the stub marks
 * the user paid, a new shelf leads straight to the contents. The free form is checked for phone
 * validation and the SMS code, then for the trial rule on later cover taps.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obdera.chinaacc.newspaper.phone.account.UserTable;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.ui.BookshelfActivity;
import com.obdera.chinaacc.newspaper.phone.ui.CalendarActivity;
import com.obdera.chinaacc.newspaper.phone.ui.ContentsActivity;
import com.obdera.chinaacc.newspaper.phone.ui.LoginActivity;
import com.obdera.chinaacc.newspaper.phone.util.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class LoginTest extends AppTestBase {

	/**
	 * Starts the login screen with the category and title extras a cover tap would give, and
	 * crosses a Parcel like every launch here.
	 */
	private static LoginActivity loginFor(String category, String title) {
		return launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("category", category).putExtra("title", title));
	}

	@Test
	public void subscriberLoginRefusesWrongPasswordThenOpensCalendarOrContentsAsPaid() {
		LoginActivity login = loginFor("1001", "会计从业");
		// The subscriber form must be chosen before its fields are submitted.
		login.findViewById(R.id.login_subscriber).performClick();
		// An empty user name stops at a field error on the name box.
		submit(login, R.id.login_username, "", R.id.login_login);
		assertEquals("用户名不能为空", ((EditText) login.findViewById(R.id.login_username)).getError().toString());

		((EditText) login.findViewById(R.id.login_username)).setText("zhangsan");
		submit(login, R.id.login_psw, "wrong", R.id.login_login);
		// The refusal comes back from the server as a toast, so the test waits for it instead of
		// checking at once.
		waitFor("the refusal", () -> "登录失败：认证错误，用户名密码不匹配".equals(ShadowToast.getTextOfLatestToast()));

		submit(login, R.id.login_psw, "pass123", R.id.login_login);
		Intent calendar = nextStarted();
		assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
		// The user has not paid yet, so success opens the calendar with the category as
		// category_ID and today's date as SystemTime, and the login screen finishes.
		assertEquals("1001", calendar.getStringExtra("category_ID"));
		assertEquals(LocalDate.now().toString(), calendar.getStringExtra("SystemTime"));
		assertTrue(login.isFinishing());
		assertEquals(NotificationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
		// Exactly one user info record must reach the stub, and its first field must be 90001.
		waitFor("the user info sync", () -> server.pushUsers.size() == 1 && "90001".equals(server.pushUsers.get(0)[0]));

		// Paid now: the next session logs in again from the stored user and opens the contents.
		server.setPaid("zhangsan", "1001", LocalDate.now().plusMonths(6).toString());
		BookshelfActivity shelf = Robolectric.buildActivity(BookshelfActivity.class).setup().get();
		// No login screen appears: the stored user is used, and the paid category goes straight to
		// its contents.
		tapCover(shelf, 1001);
		Intent contents = nextStarted();
		assertEquals(ContentsActivity.class.getName(), contents.getComponent().getClassName());
		assertEquals("1001", contents.getStringExtra("category"));
	}

	@Test
	public void freeLoginOfNewPhoneGoesThroughSmsCodeAndKeepsTheTrialRule() {
		// No user is stored yet, so tapping a cover starts LoginActivity.
		BookshelfActivity shelf = Robolectric.buildActivity(BookshelfActivity.class).setup().get();
		tapCover(shelf, 1002);
		LoginActivity login = launch(LoginActivity.class, nextStarted());
		login.findViewById(R.id.login_free).performClick();
		// Ten digits fail the field check, and the error is shown on the phone box.
		submit(login, R.id.login_phone_num, "2391234567", R.id.login_login);
		assertEquals("必须为有效电话号码且长度只能为11位",
				((EditText) login.findViewById(R.id.login_phone_num)).getError().toString());

		String phone = "13912345678";
		submit(login, R.id.login_phone_num, phone, R.id.login_login);
		// The app's SMS counter reaching 2 shows that the code request went out, so the stub's
		// code is read only after that.
		waitFor("the SMS code", () -> AppSettings.getInstance().getSmsTimes() == 2);
		String code = server.smsCode(phone);
		// The submitted code always differs from the real one: 000000, or 111111 when the real
		// code is 000000.
		submit(login, R.id.login_verification_code, code.equals("000000") ? "111111" : "000000", R.id.login_login);
		assertEquals("请输入正确的验证码",
				((EditText) login.findViewById(R.id.login_verification_code)).getError().toString());
		// A wrong code starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The trial is over: the back issues only, now and on the next tap of a cover.
		submit(login, R.id.login_verification_code, code, R.id.login_login);
		Intent calendar = nextStarted();
		assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
		// A successful free login stores the phone in UserTable.
		assertTrue(UserTable.existsPhone(phone));
		tapCover(shelf, 1002);
		calendar = nextStarted();
		assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
		assertEquals("1002", calendar.getStringExtra("category_ID"));

		// Once the stub gives this phone a seven-day trial, a new shelf sends the same tap to the
		// contents instead of the calendar.
		server.setTrial(phone, LocalDate.now().plusDays(7).toString());
		shelf = Robolectric.buildActivity(BookshelfActivity.class).setup().get();
		tapCover(shelf, 1002);
		assertEquals(ContentsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
