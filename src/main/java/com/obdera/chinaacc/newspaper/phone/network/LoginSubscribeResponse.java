/*
 * Maps the subscription-login JSON body to an AuthResult built from the uid, isBuy, datePay,
 * dateEnd, servertime and isUse strings.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import com.obdera.chinaacc.newspaper.phone.entity.AuthResult;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSubscribeResponse extends AbstractResponse {
	private final String tag = "LoginSubscribeResponse";
	public final String uidKey = "uid";
	public final String isBuyKey = "isBuy";
	public final String dateEndKey = "dateEnd";
	public final String datePayKey = "datePay";
	public final String servertimeKey = "servertime";
	public final String isUseKey = "isUse";
	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}
	/**
	 * Returns null on bad JSON or when any of the five checked keys is missing. isUse is not in
	 * that check: if it is absent, getString throws JSONException, and the catch also turns that
	 * into null.
	 */
	public AuthResult parseResult() {
		try {
			JSONObject jo = new JSONObject(body);			
			if (jo.has(uidKey)&&jo.has(isBuyKey)&&jo.has(datePayKey)&&jo.has(dateEndKey)&&jo.has(servertimeKey)) {				
				return new AuthResult(jo.getString(uidKey),jo.getString(isBuyKey),jo.getString(datePayKey),jo.getString(dateEndKey),jo.getString(servertimeKey),jo.getString(isUseKey));			
			}
		} catch (JSONException e) {
			LogUtil.logInfo(tag, e.getMessage());
		}
		return null;
	}

}
