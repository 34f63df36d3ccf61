/*
 * Fetches the update descriptor by POST on a background thread and hands the parsed UpdateInfo to
 * the caller's Handler as what 5, or an empty what 4 when no body arrives. execute starts the
 * call, and HttpThread fills the lazily created CheckUpdateResponse before calling onResponse or
 * onError. Both callbacks therefore run off the Handler's thread and reach it only by messages.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;
import com.obdera.lib.entity.UpdateInfo;

public class CheckUpdateRequest extends BaseRequest {
	private final String tag = "checkUpdateRequest";
	public CheckUpdateRequest(Handler handler) {
		this.handler = handler;
	}

	public void execute() {
		HttpManager manager = new HttpManager();
		manager.setListener(this);
		manager.send("http://www.newsdaily.example/android/update-newspaper.xml", this, true);
	}

	@Override
	public void onResponse(final BaseRequest query) {
		LogUtil.logDebug(tag, "onResponse");
		LogUtil.logDebug(tag,
				"onResponse msg = " + query.getResponse().getBody());
		// query is this same request, so this.response is the object HttpThread filled through
		// getResponse.
		CheckUpdateResponse response = (CheckUpdateResponse) this.response;
		UpdateInfo info = response.parseUpdateInfo();
		Message msg = new Message();
		msg.obj = info;
		// obj is null when the XML could not be parsed.
		msg.what = 5;
		handler.sendMessage(msg);
	}

	@Override
	public BaseResponse getResponse() {
		if (response == null) {
			createResponse();
		}
		return response;
	}

	public void createResponse() {
		response = new CheckUpdateResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(tag, "onResponse");
        handler.sendEmptyMessage(4);        
	}

}
