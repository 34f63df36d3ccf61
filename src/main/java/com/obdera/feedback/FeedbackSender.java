package com.obdera.feedback;

import android.content.Context;
import android.os.Handler;

import com.obdera.chinaacc.newspaper.phone.config.CategoryConfig;
import com.obdera.lib.net.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends user feedback to the feedback server on its own thread. The handler gets what 0 with the
 * server's message on success, or what -1 with a message on failure; a failed send is kept as the
 * draft (CategoryConfig.getDraftContent / getDraftEmail).
 */
public class FeedbackSender {

	static final String URL = "http://member.newsdaily.example/api/shoujibao/feedback.shtm";

	public static void send(final Context context, final String email, final String content,
			final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				Map params = new HashMap();
				params.put("email", email);
				params.put("content", content);
				params.put("app", context.getPackageName());
				String body = HttpUtil.doPost(URL, params);
				int what = -1;
				String message = "网络错误，请稍后再试";
				if (body != null) {
					try {
						JSONObject reply = new JSONObject(body);
						message = reply.optString("msg", "提交失败");
						what = "0".equals(reply.optString("code")) ? 0 : -1;
					} catch (JSONException e) {
						message = "提交失败";
					}
				}
				CategoryConfig.saveDraft(what == 0 ? "" : content, what == 0 ? "" : email);
				handler.sendMessage(handler.obtainMessage(what, message));
			}
		}.start();
	}
}
