/*
 * Requests the course list for an sid and passes the resulting TransformResponse to a Handler. The
 * constructor adds sid to the signed parameters, and execute sends the request through HttpManager
 * with this object as listener. onResponse posts what 0 with the response as obj when its code is
 * "0" and what -1 otherwise; onError posts -2.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class TransformResultRequest extends BaseRequest {

	private final String logTag = "TransformResultRequest";

	private final String sidKey = "sid";

	public TransformResultRequest(String sid, Handler handler) {
		super();
		LogUtil.logDebug(logTag, "TransformRequest SID = " + sid);
		this.params.put(sidKey, sid);
		this.handler = handler;
	}

	public void execute() {

		HttpManager http = new HttpManager();
		http.setListener(this);

		// url
		String url = "http://member.newspaper-site.example/api/shoujibao/getMnpList.shtm";
		http.send(url, this, true);
	}

	@Override
	public void onResponse(final BaseRequest request) {
		LogUtil.logDebug(logTag, "onResponse");
		LogUtil.logDebug(logTag, "onResponse msg = "
				+ request.getResponse().getBody());

		final TransformResponse response = (TransformResponse) request
				.getResponse();
		String code = response.getCode();

		// The response object itself goes in obj, so the receiver must cast it to
		// TransformResponse to read the course items.
		if ("0".equals(code)) {

			handler.sendMessage(handler.obtainMessage(0, response));

		} else {

			handler.sendMessage(handler.obtainMessage(-1, 11, 11));
		}

	}

	@Override
	public BaseResponse getResponse() {
		if (response == null) {
			createResponse();
		}
		return response;
	}

	public void createResponse() {
		response = new TransformResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(logTag, "onResponse");
		handler.sendEmptyMessage(-2);
	}
}
