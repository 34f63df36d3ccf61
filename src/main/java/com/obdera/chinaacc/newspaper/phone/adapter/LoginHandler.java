/*
 * Handles replies to the login requests started by BookShelfAdapter.verifyAndOpen. msg.what is 0
 * for success, -2 for a network error and -1 for a server error, and msg.arg1 tells which reply it
 * is: 8 carries an AuthResult, 32 an AuthToken from the login-free path, 4 an ApiResult with a
 * sid. Success writes the reply into the shared UserSession user, opens TransformActivity,
 * ContentsActivity or CalendarActivity with the adapter's categoryId and categoryTitle, then
 * starts the push service and calls syncOrder. arg1 4 instead chains a subscription check answered
 * by VerifyHandler.
 */
package com.obdera.chinaacc.newspaper.phone.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.entity.ApiResult;
import com.obdera.chinaacc.newspaper.phone.entity.AuthResult;
import com.obdera.chinaacc.newspaper.phone.entity.AuthToken;
import com.obdera.chinaacc.newspaper.phone.entity.User;
import com.obdera.chinaacc.newspaper.phone.network.LoginSubscribeRequest;
import com.obdera.chinaacc.newspaper.phone.ui.CalendarActivity;
import com.obdera.chinaacc.newspaper.phone.ui.ContentsActivity;
import com.obdera.chinaacc.newspaper.phone.ui.TransformActivity;
import com.obdera.chinaacc.newspaper.phone.util.DateRangeUtil;
import com.obdera.dialog.DialogHelper;

import org.androidpn.client.ServiceManager;

/**
 * 处理登录请求返回的类
 * 
 */
class LoginHandler extends Handler {
	final BookShelfAdapter adapter;

	LoginHandler(BookShelfAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent i = null;
		switch (msg.what) {
		case 0:
			// Dismissed before the arg1 branches, so the chained request for arg1 4 runs with no
			// dialog showing.
			DialogHelper.dismissProgressDialog(adapter.progressDialog);
			// 服务器请求成功，返回相应结果并初始化用户session
			if (msg.arg1 == 8) {
				AuthResult result = (AuthResult) msg.obj;
				// A missing result or an empty end date is reported as not subscribed by the else
				// branch below.
				if (result != null
						&& !TextUtils.isEmpty(result.getDateEnd())) {
					// 初始化用户信息
					User user = UserSession.getInstance().getUser();

					user.uid = result.getUid();
					user.datePay = result.getDatePay();
					user.dateEnd = result.getDateEnd();
					user.serverTime = result.getSystemTime();
					Toast.makeText(adapter.context, "登录成功!", Toast.LENGTH_SHORT).show();
					// 如果用户和新闻均有效，打开目录窗口
					if (UserSession.getInstance().isValid()) {
						// The type is read only when isValid() is true; "0" opens
						// TransformActivity without category or title extras.
						if (result.getType().equals("0")) {
							i = new Intent(adapter.context,
									TransformActivity.class);
						} else {
							i = new Intent(adapter.context,
									ContentsActivity.class);
							i.putExtra("category", adapter.categoryId);
							i.putExtra("title", adapter.categoryTitle);

						}
					} else {
						Toast.makeText(adapter.context,
								"您订阅的此类手机报已过期，目前只能查看往期手机报",
								Toast.LENGTH_LONG).show();
						i = new Intent(adapter.context, CalendarActivity.class);
						// Only the part of serverTime before the first space is passed on, read
						// back from the field set above.
						String date[] = UserSession.getInstance().getUser()
								.serverTime.split(" ");
						i.putExtra("SystemTime", date[0]);
						i.putExtra("category_ID", adapter.categoryId);
						i.putExtra("witch", false);
						i.putExtra("titleName", adapter.categoryTitle);
						i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					}
					// Reached from both branches above, each of which sets i.
					adapter.context.startActivity(i);
					ServiceManager.startService(adapter.context);
					// 同步用户信息
					adapter.syncOrder();
				} else {
					Toast.makeText(adapter.context, "您未订阅此手机报", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.arg1 == 32) { // 免登录
				// loadUser runs before the three field writes below, so they apply to the user the
				// session holds after loading.
				UserSession.getInstance().loadUser();
				AuthToken token = (AuthToken) msg.obj;
				UserSession.getInstance().getUser().serverTime = token.getSystemTime();
				UserSession.getInstance().getUser().trialEnd = token.getExpireTime();
				// Marks the user free, so later taps in BookShelfAdapter use the local
				// date-range check instead of a subscription request.
				UserSession.getInstance().getUser().free = true;
				// 是否在有效期内

				if (DateRangeUtil.isInRange(token.getSystemTime(), token.getExpireTime())) {
					// Inside the trial window the category opens directly; outside it only the
					// calendar of past issues opens.
					i = new Intent(adapter.context, ContentsActivity.class);
					i.putExtra("category", adapter.categoryId);
					i.putExtra("title", adapter.categoryTitle);
				} else {
					Toast.makeText(adapter.context, "您已过免费体验期，目前只能查看往期手机报",
							Toast.LENGTH_LONG).show();
					i = new Intent(adapter.context, CalendarActivity.class);
					String date[] = UserSession.getInstance().getUser().serverTime
							.split(" ");
					i.putExtra("SystemTime", date[0]);
					i.putExtra("category_ID", adapter.categoryId);
					i.putExtra("witch", false);
					i.putExtra("titleName", adapter.categoryTitle);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				}
				adapter.context.startActivity(i);
				ServiceManager.startService(adapter.context);
				// 同步用户信息
				adapter.syncOrder();
			} else if (msg.arg1 == 4) {
				// 继续获取密钥并启动校验
				String sid = ((ApiResult) msg.obj).getSid();
				// The sid is kept on the user, so later taps call LoginSubscribeRequest directly.
				// The reply goes to VerifyHandler, not here.
				UserSession.getInstance().getUser().sid = sid;
				new LoginSubscribeRequest(sid, adapter.categoryId,
						adapter.verifyHandler).execute();
			}
			break;
		case -2:
			// http通信错误
			DialogHelper.dismissProgressDialog(adapter.progressDialog);
			Toast.makeText(adapter.context, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		case -1:
			// 服务器返回错误信息
			DialogHelper.dismissProgressDialog(adapter.progressDialog);
			// Only the arg1 4 error carries an ApiResult whose code is described; 32 and 8 show a
			// plain message, and other arg1 values only close the dialog.
			if (msg.arg1 == 4) {
				ApiResult result = (ApiResult) msg.obj;
				if (result != null) {
					Toast.makeText(adapter.context, "登录失败：" + result.describeCode(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(adapter.context, "登录失败!", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.arg1 == 32) {
				Toast.makeText(adapter.context, "登录失败!", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.arg1 == 8) {
				Toast.makeText(adapter.context, "登录失败", Toast.LENGTH_SHORT)
						.show();
			}

		}

		super.handleMessage(msg);
	}
}
