/*
 * Sends a sid to the changeMnp endpoint and reports the result to a Handler. It sends what=0 when
 * the response code is "0", -1 for any other code, and -2 when the request fails. The response
 * object is created lazily as a TransformResponse.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

/**
 * 转换请求类<br>
 * */
public class TransformRequest extends BaseRequest {
	private final String logTag = "TransformRequest";
	private final String sidKey = "sid";

	public TransformRequest(String sid, Handler handler) {
		LogUtil.logDebug(logTag, "TransformRequest SID = " + sid);
		params.put(sidKey, sid);

		this.handler = handler;// handler在基类中定义
	}

	public void sendRequest() {
		HttpManager manager = new HttpManager();
		manager.setListener(this);
		String getTocUrl = "http://newspaper.example/api/shoujibao/changeMnp.shtm";
		manager.send(getTocUrl, this, true);
	}

	@Override
	public void onResponse(BaseRequest request) {
		LogUtil.logDebug(logTag, "onResponse");
		LogUtil.logDebug(logTag, "onResponse msg = "
				+ request.getResponse().getBody());
		String respCode = request.getResponse().getCode();
		if ("0".equals(respCode)) {
			// Both args are 10 on success and on failure, so a receiver can tell the two cases
			// apart only by what.
			handler.sendMessage(handler.obtainMessage(0, 10, 10));
		} else {
			handler.sendMessage(handler.obtainMessage(-1, 10, 10));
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
