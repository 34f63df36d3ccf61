/*
 * Posts a phone number and column id to the free-login endpoint and reports the outcome to a
 * Handler. When a body arrives, onResponse checks the response code and the parsed AuthToken; with
 * no body, onError sends an empty what -2.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class LoginFreeRequest extends AbstractRequest {
	private final String tag = "LoginFreeRequest";
	private final String phoneNumberKey = "phonenumber";
	private final String idKey = "id";

	/**
	 * Fills the inherited params map under the keys phonenumber and id; the Handler given here
	 * receives every result.
	 */
	public LoginFreeRequest(String phoneNumber, String column_id, Handler handler) {
		LogUtil.logDebug(tag, "LoginFreeRequest CATEGORY = " + column_id);
		params.put(phoneNumberKey, phoneNumber);
		params.put(idKey, column_id);		
		this.handler = handler;
	}

	public void execute() {
		HttpManager manager = new HttpManager();
		manager.setListener(this);
		manager.send("http://member.newsdaily.example/api/shoujibao/getFreeLogin.shtm", this, true);
	}

	@Override
	public void onResponse(BaseRequest query) {
		LogUtil.logDebug(tag, "onResponse");
        LogUtil.logDebug(tag, "onResponse msg = " + query.getResponse().getBody());
        LoginFreeResponse response = (LoginFreeResponse) query.getResponse();        
        String rb = response.getCode();
		// Success needs code "0" and a parsed token. Any other code, or a body missing applytime
		// or servertime, gives what -1. Every message here carries arg1 and arg2 of 32.
		if ("0".equals(rb)) {
			if(response.parseResult()==null){
                handler.sendMessage(handler.obtainMessage(-1,32,32));
			}else{
                Message msg = handler.obtainMessage(0,32,32);
			    msg.obj = response.parseResult();
                handler.sendMessage(msg);
			}				
		}else {
			handler.sendMessage(handler.obtainMessage(-1,32,32));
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
		response = new LoginFreeResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(tag, "onResponse");
        handler.sendEmptyMessage(-2);        
	}

}
