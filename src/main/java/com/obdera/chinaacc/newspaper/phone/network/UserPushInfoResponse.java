/*
 * Stores the raw body of the push-info reply, which UserPushInfoRequest only logs.
 */
package com.obdera.chinaacc.newspaper.phone.network;

public class UserPushInfoResponse extends AbstractResponse {

	private final String tag = "UserPushInfoResponse";

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

}
