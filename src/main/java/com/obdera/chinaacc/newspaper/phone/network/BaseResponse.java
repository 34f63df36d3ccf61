/*
 * Base for server replies that keep the raw body string and expose its top-level code field.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

public abstract class  BaseResponse {

	protected final String codeKey = "code";
	
	protected String body = null;
	public abstract String getBody();
	
	public abstract void setBody(String body);
	
	/**
	 * Returns the code field as a string, or null after logging when the body is not a JSON object
	 * or has no code key; callers compare it with "0".
	 */
	public String getCode()
	{
		String code = null;
		try {
			code = new JSONObject(body).getString(codeKey);
		} catch (JSONException e) {
			LogUtil.logInfo(getClass().getSimpleName(), e.getMessage());
		}
		return code;
	}
}
