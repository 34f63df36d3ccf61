/*
 * Holds the raw JSON body of the verification-code reply and reads its vericode field on demand.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public class ApplyVerificationCodeResponse extends BaseResponse {

	private final String tag = "ApplyVerificationCodeResponse";
	
	protected final String vericodeKey = "vericode";

	public ApplyVerificationCodeResponse() {

	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Parses the body again on every call; malformed JSON or a missing vericode key is logged and
	 * gives null instead of an exception.
	 */
	public String getVerificationCode()
	{
		String vericode = null;
		try {
			vericode = new JSONObject(body).getString(vericodeKey);
		} catch (JSONException e) {
			LogUtil.logInfo(tag, e.getMessage());
		}
		return vericode;
	}
}
