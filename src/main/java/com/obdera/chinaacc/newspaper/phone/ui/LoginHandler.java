/*
 * Drives the login flow on the main thread from request results. msg.what is the outcome (-1
 * failure, -2 network error, 0 success), and msg.arg1 is the request kind (4, 8, 32 or 64). Kind 4
 * success stores the returned sid and chains a LoginSubscribeRequest to the activity's handler.
 * Kind 8 checks the subscription end date, saves a username login and fills the shared UserSession
 * user. Kind 32 saves a phone login as a free trial user, and kind 64 stores an SMS verification
 * code. Both login paths then open the next screen, start the push service, sync the account and
 * finish.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.account.UserTable;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.entity.ApiResult;
import com.obdera.chinaacc.newspaper.phone.entity.AuthResult;
import com.obdera.chinaacc.newspaper.phone.entity.AuthToken;
import com.obdera.chinaacc.newspaper.phone.entity.User;
import com.obdera.chinaacc.newspaper.phone.entity.ValueHolder;
import com.obdera.chinaacc.newspaper.phone.network.LoginSubscribeRequest;
import com.obdera.chinaacc.newspaper.phone.util.DateRangeUtil;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

class LoginHandler extends Handler {
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	public void handleMessage(Message msg) {
		ApiResult apiResult = null;
		Intent intent = null;
		Intent nextIntent;

		switch (msg.what) {
		case -1:
			activity.dismissProgress();

			// On failure, arg1 selects the toast text; only kind 4 may carry an ApiResult whose
			// code description is appended.
			if (msg.arg1 == 4) {
				apiResult = (ApiResult) msg.obj;
				if (apiResult != null) {
					Toast.makeText(activity, "登录失败："+apiResult.describeCode(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "登录失败!", Toast.LENGTH_SHORT).show();
				}

			} else if (msg.arg1 == 8) {
				Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();

			} else if (msg.arg1 == 64) {
				Toast.makeText(activity, "获取短信验证码失败！", Toast.LENGTH_SHORT).show();

			} else if (msg.arg1 == 32) {

				Toast.makeText(activity, "登录失败!", Toast.LENGTH_SHORT).show();

			}

			break;
		case -2:
			activity.dismissProgress();
			Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			// Kind 8 dismisses the progress dialog up front, so every exit from this branch,
			// including the early break, leaves no dialog showing.
			if (msg.arg1 == 8) {
				activity.dismissProgress();

				AuthResult authResult = (AuthResult) msg.obj;
				if (authResult != null) {
					String url = authResult.getDateEnd();
					// An empty end date means no subscription: the break leaves the switch before
					// any login is saved.
					if (TextUtils.isEmpty(url)) {
						Toast.makeText(activity, "您未订阅此手机报", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					// Saves the login and reloads the session user, then overwrites its uid, pay
					// date, end date and server time from the response. isValid below is called
					// only after these fields are set.
					UserTable.saveLoginByUsername(activity.username,
							activity.password, authResult.getUid());
					UserSession.getInstance().loadUser();
					User user = UserSession.getInstance().getUser();
					user.uid = authResult.getUid();
					user.datePay = authResult.getDatePay();
					user.dateEnd = authResult.getDateEnd();
					user.serverTime = authResult.getSystemTime();

					Toast.makeText(activity, "登录成功!", Toast.LENGTH_SHORT)
							.show();
					intent = activity.getIntent();

					if (UserSession.getInstance().isValid()) {
						// Type "0" goes to TransformActivity. Any other type opens contents with
						// the category and title taken from the intent that started the login
						// screen.
						if (authResult.getType().equals("0")) {
							nextIntent = new Intent(activity, TransformActivity.class);
						} else {
							nextIntent = new Intent(activity, ContentsActivity.class);
							nextIntent.putExtra("category",
									intent.getStringExtra("category"));
							nextIntent.putExtra("title",
									intent.getStringExtra("title"));
						}
					} else {
						// An invalid subscription leads to the calendar for past issues.
						// SystemTime gets the part of serverTime before the first space ("D T"
						// gives "D"), witch is false, and FLAG_ACTIVITY_NO_HISTORY keeps the
						// calendar off the back stack.
						Toast.makeText(activity,
								"您订阅的此类手机报已过期，目前只能查看往期手机报",
								Toast.LENGTH_LONG).show();
						nextIntent = new Intent(activity, CalendarActivity.class);
						String serverTime = UserSession.getInstance().getUser().serverTime;
						String[] dates = serverTime.split(" ");
						nextIntent.putExtra("SystemTime", dates[0]);
						nextIntent.putExtra("category_ID",
								intent.getStringExtra("category"));
						nextIntent.putExtra("witch", false);
						nextIntent.putExtra("titleName",
								intent.getStringExtra("title"));
						nextIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					}

					// Order: open the next screen, start the org.androidpn push service, sync the
					// account, then finish the login activity.
					activity.startActivity(nextIntent);
					org.androidpn.client.ServiceManager.startService(activity);
					activity.syncAccount();
					// 完成任务Activity
					activity.finish();
				} else {
					// 您未订阅此手机报
					Toast.makeText(activity, "您未订阅此手机报", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.arg1 == 32) {
				activity.dismissProgress();
				// A phone login is saved and the reloaded session user is marked free, with the
				// server time and trial end taken from the token.
				UserTable.saveLoginByPhone(activity.phoneNum);
				UserSession.getInstance().loadUser();
				AuthToken authToken = (AuthToken) msg.obj;
				UserSession.getInstance().getUser().serverTime = authToken
						.getSystemTime();
				UserSession.getInstance().getUser().trialEnd = authToken
						.getExpireTime();
				UserSession.getInstance().getUser().free = true;
				intent = activity.getIntent();

				// The trial check is DateRangeUtil.isInRange on the token's system time and
				// expiry. True opens contents directly; false shows the expiry toast and opens the
				// calendar exactly as an invalid subscription does.
				boolean inTrial = DateRangeUtil.isInRange(
						authToken.getSystemTime(), authToken.getExpireTime());
				if (inTrial) {
					nextIntent = new Intent(activity, ContentsActivity.class);
					nextIntent.putExtra("category",
							intent.getStringExtra("category"));
					nextIntent.putExtra("title", intent.getStringExtra("title"));
				} else {
					Toast.makeText(activity, "您已过免费体验期，目前只能查看往期手机报",
							Toast.LENGTH_LONG).show();
					nextIntent = new Intent(activity, CalendarActivity.class);
					String serverTime = UserSession.getInstance().getUser().serverTime;
					String[] dates = serverTime.split(" ");
					nextIntent.putExtra("SystemTime", dates[0]);
					nextIntent.putExtra("category_ID",
							intent.getStringExtra("category"));
					nextIntent.putExtra("witch", false);
					nextIntent.putExtra("titleName", intent.getStringExtra("title"));
					nextIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				}

				activity.startActivity(nextIntent);
				org.androidpn.client.ServiceManager.startService(activity);
				activity.syncAccount();
				// 完成任务Activity
				activity.finish();

			} else if (msg.arg1 == 64) {
				activity.dismissProgress();
				// A null payload is treated as a failed code request even though the outcome is
				// success.
				if (msg.obj == null) {
					Toast.makeText(activity, "验证码获取失败", Toast.LENGTH_LONG).show();
				} else {
					ValueHolder value = (ValueHolder) msg.obj;
					activity.verifyCode = value.getValue();
					LogUtil.logDebug("LoginActivity", "mVerCode received");
					// 短信请求次数
					int smsTimes = AppSettings.getInstance().getSmsTimes();
					AppSettings.getInstance().setSmsTimes(smsTimes+1);
				}

			} else if (msg.arg1 == 4) {
				// Kind 4 does not dismiss the progress dialog, so it stays up while the chained
				// subscription request runs. The sid goes onto the session user, and the category
				// is re-read from the launching intent.
				String sid = ((ApiResult) msg.obj).getSid();
				UserSession.getInstance().getUser().sid = sid;
				activity.category = activity.getIntent().getStringExtra("category");
				new LoginSubscribeRequest(sid, activity.category, activity.handler)
						.execute();

			}
			break;
		}
		super.handleMessage(msg);
	}
}
