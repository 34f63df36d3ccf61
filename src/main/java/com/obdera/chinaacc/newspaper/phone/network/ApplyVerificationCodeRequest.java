/*
 * Asks the server for an SMS verification code for a phone number and reports the outcome to a
 * Handler. The constructor adds the phone number to the signed parameters built by BaseRequest.
 * execute hands this object to HttpManager as both request and listener. The callbacks post
 * message what 0 for response code "0", -1 for any other code and -2 when onError is called.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.newspaper.phone.entity.ValueHolder;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class ApplyVerificationCodeRequest extends BaseRequest {

	private final String logTag = "ApplyVerificationCodeRequest";

	public ApplyVerificationCodeRequest(final String phoneNum, Handler handler) {
		super();
		this.params.put("phonenumber", phoneNum);
		this.handler = handler;
	}

	public void execute() {

		HttpManager http = new HttpManager();
		http.setListener(this);

		// url
		String url = "http://member.newspaper-site.example/api/shoujibao/getSms.shtm";
		http.send(url, this, true);
	}

	@Override
	public void onResponse(final BaseRequest request) {
		LogUtil.logDebug(logTag, "onResponse");

		String code = request.getResponse().getCode();

		// On success the value of the response's vericode field reaches the handler wrapped in a
		// ValueHolder as msg.obj; it is null if that field could not be read.
		if ("0".equals(code)) {
			Message msg = handler.obtainMessage(0, 64, 64);
			ApplyVerificationCodeResponse response = (ApplyVerificationCodeResponse) request
					.getResponse();

			msg.obj = new ValueHolder(response.getVerificationCode());
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(-1, 64, 64);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Creates the response on the first call and returns the same instance afterward, so the cast
	 * to ApplyVerificationCodeResponse in onResponse holds.
	 */
	@Override
	public BaseResponse getResponse() {
		if (response == null) {
			createResponse();
		}
		return response;
	}

	public void createResponse() {
		response = new ApplyVerificationCodeResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(logTag, "onResponse");
		handler.sendEmptyMessage(-2);
	}
}
