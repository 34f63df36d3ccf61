/*
 * Handles replies to LoginSubscribeRequest, sent both by BookShelfAdapter.onClick for non-free
 * users and by LoginHandler after it receives a sid. Only a success with arg1 8 acts: it copies
 * uid, pay and end dates and server time into the session user, then opens TransformActivity,
 * ContentsActivity or the CalendarActivity of past issues. Errors close the adapter's dialog and
 * show a toast.
 */
package com.obdera.chinaacc.newspaper.phone.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.entity.AuthResult;
import com.obdera.chinaacc.newspaper.phone.entity.User;
import com.obdera.chinaacc.newspaper.phone.ui.CalendarActivity;
import com.obdera.chinaacc.newspaper.phone.ui.ContentsActivity;
import com.obdera.chinaacc.newspaper.phone.ui.TransformActivity;
import com.obdera.dialog.DialogHelper;

class VerifyHandler extends Handler {
	final BookShelfAdapter adapter;

	VerifyHandler(BookShelfAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent i = null;
		switch (msg.what) {
		case 0:
			// Closed for every success reply, including ones whose arg1 is not 8 and that do
			// nothing else.
			DialogHelper.dismissProgressDialog(adapter.progressDialog);

			if (msg.arg1 == 8) {
				AuthResult result = (AuthResult) msg.obj;
				User user = UserSession.getInstance().getUser();
				// Session user fields are written before branching; serverTime is split below for
				// the calendar.
				user.uid = result.getUid();
				user.datePay = result.getDatePay();
				user.dateEnd = result.getDateEnd();
				user.serverTime = result.getSystemTime();
				// Type "0" opens TransformActivity without checking the end date.
				if (result.getType().equals("0"))
				{
					i = new Intent(adapter.context, TransformActivity.class);
					adapter.context.startActivity(i);

				} else {
					if (result != null
							&& !TextUtils.isEmpty(result.getDateEnd())) {
						if (UserSession.getInstance().isValid()) {
							i = new Intent(adapter.context,
									ContentsActivity.class);
							// selectedBook is set in onClick before either request path starts, so
							// it names the tapped book; the category comes from the reply.
							i.putExtra("title", adapter.selectedBook.getTitle());
							i.putExtra("category", result.getCategory());
							adapter.context.startActivity(i);
						} else {
							Toast.makeText(
									adapter.context,
									"您订阅的此类手机报已过期，目前只能查看往期手机报",
									Toast.LENGTH_LONG).show();
							i = new Intent(adapter.context,
									CalendarActivity.class);
							// The part before the first space is passed as SystemTime.
							String date[] = user.serverTime.split(" ");
							i.putExtra("SystemTime", date[0]);
							i.putExtra("category_ID", result.getCategory());
							i.putExtra("witch", false);
							i.putExtra("titleName", adapter.selectedBook
									.getTitle());
							i
									.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							adapter.context.startActivity(i);
						}
					} else {
						// 错误提示
						Toast.makeText(adapter.context, "您未订阅此手机报", Toast.LENGTH_SHORT)
								.show();
					}
				}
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
			Toast.makeText(adapter.context, "校验失败", Toast.LENGTH_SHORT).show();
		}

		super.handleMessage(msg);
	}
};
