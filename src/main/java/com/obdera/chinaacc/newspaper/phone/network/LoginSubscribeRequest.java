/*
 * Checks a subscription login with a sid and tid and reports an AuthResult to a Handler.
 * onResponse parses the JSON reply and stamps this request's tid onto the result before sending
 * it.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.newspaper.phone.entity.AuthResult;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class LoginSubscribeRequest extends AbstractRequest {
	private final String tag = "LoginSubsribeRequest";
	private final String sidKey = "sid";
	private final String tidKey = "tid";
	/**
	 * Kept apart from params so onResponse can copy it into the AuthResult.
	 */
	private String tid = null;

	public LoginSubscribeRequest(String sid,String tid,Handler handler) {
		params.put(sidKey,sid);
		params.put(tidKey,tid);
		this.tid = tid;
		this.handler = handler;
	}

	public void execute() {
		HttpManager manager = new HttpManager();
		manager.setListener(this);
		manager.send("http://member.newsdaily.example/api/shoujibao/getLogin.shtm", this, true);
	}

	@Override
	public void onResponse(BaseRequest query) {
		LogUtil.logDebug(tag, "onResponse");
		LogUtil.logDebug(tag,
				"onResponse msg = " + query.getResponse().getBody());
		LoginSubscribeResponse response = (LoginSubscribeResponse) query
				.getResponse();
		AuthResult authResult = response.parseResult();
		// Success needs code "0" and a parsed result. A parsed result is still sent as obj when
		// the code differs, with what -1.
		boolean success = "0".equals(response.getCode())
                && authResult != null;
		if(authResult!=null){
			authResult.setTid(tid);
		}
		final int code = success ? 0 : -1;
		// arg1 and arg2 are both 8 for success and failure alike.
		Message msg = handler.obtainMessage(code,8,8);
		msg.obj = authResult;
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
		response = new LoginSubscribeResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(tag, "onResponse");
        handler.sendEmptyMessage(-2);        
	}


}
