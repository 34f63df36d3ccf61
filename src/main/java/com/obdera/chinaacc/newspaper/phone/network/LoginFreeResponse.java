/*
 * Turns the free-login JSON body into an AuthToken when both time fields are present.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import com.obdera.chinaacc.newspaper.phone.entity.AuthToken;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

//免费的响应
public class LoginFreeResponse extends AbstractResponse {
	private final String tag = "LoginFreeResponse";
	public final String servertimeKey = "servertime";
	public final String applytimeKey = "applytime";
	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}
	/**
	 * Returns null when the body is not JSON or lacks either key. The AuthToken constructor
	 * receives servertime before applytime, and getString also accepts numeric values, turning
	 * them into text.
	 */
	public AuthToken parseResult() {
		try {
			JSONObject jo = new JSONObject(body);			
			if (jo.has(applytimeKey)&&jo.has(servertimeKey)) {				
				return new AuthToken(jo.getString(servertimeKey), jo.getString(applytimeKey));	
			}
		} catch (JSONException e) {
			LogUtil.logInfo(tag, e.getMessage());
		}
		return null;
	}
}
