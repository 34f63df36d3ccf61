/*
 * Sends the current user's uid and phone number, a login mode, the device's Android id as token, a
 * platform value and op addUser to the push-info endpoint. The constructor adds these to the
 * signed map from BaseRequest, and execute sends them through HttpManager with this object as
 * listener. Both callbacks only log, so the caller learns nothing of the result.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.provider.Settings;
import android.text.TextUtils;

import com.obdera.chinaacc.newspaper.phone.ui.ModelApplication;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class UserPushInfoRequest extends BaseRequest {

	private final String logTag = "UserPushInfoRequest";
	
	public final String uidKey = "uid";
	public final String phoneKey = "phonenumber";
	public final String modeKey = "mode";
	public final String tokenKey = "token";
	public final String platformKey = "platform";
	public final String opKey = "op";

	/**
	 * Null or empty uid and phone number become empty strings, so every key is always present;
	 * mode is "2" when login is true and "1" otherwise.
	 */
	public UserPushInfoRequest(String uid, String phoneNum, boolean login) {
		super();
		this.params.put(opKey, "addUser");
		this.params.put(uidKey, TextUtils.isEmpty(uid) ? "" : uid);
		this.params.put(phoneKey, TextUtils.isEmpty(phoneNum) ? "" : phoneNum);
		this.params.put(modeKey, login ? "2" : "1");
		this.params.put(tokenKey, getAndroidId());
		this.params.put(platformKey, "1");
	}

	/**
	 * Reads android_id through Settings.System with the application context from
	 * ModelApplication.instance, using an empty string when the value is null or empty.
	 */
	private String getAndroidId() {
		String id = Settings.System.getString(ModelApplication.instance
				.getApplicationContext().getContentResolver(),
				"android_id");
		return TextUtils.isEmpty(id) ? "" : id;
	}

	public void execute() {

		HttpManager http = new HttpManager();
		http.setListener(this);

		// url
		String url = "http://manage.mobile.edu-platform.example/mobile_manage/mobilePush/userPushInfo.do";
		http.send(url, this, true);
	}

	@Override
	public void onResponse(final BaseRequest request) {
		LogUtil.logDebug(logTag, "onResponse");
		LogUtil.logDebug(logTag, "onResponse msg = "
				+ request.getResponse().getBody());

	}

	@Override
	public BaseResponse getResponse() {
		if (response == null) {
			createResponse();
		}
		return response;
	}

	public void createResponse() {
		response = new UserPushInfoResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(logTag, "onResponse");
	}
}
