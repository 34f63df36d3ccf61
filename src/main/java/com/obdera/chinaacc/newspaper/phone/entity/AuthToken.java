package com.obdera.chinaacc.newspaper.phone.entity;

/**
 * Reply of the free login: the server time and the end of the free trial.
 */
public class AuthToken {

	private final String servertime;
	private final String applytime;

	public AuthToken(String servertime, String applytime) {
		this.servertime = servertime;
		this.applytime = applytime;
	}

	public String getSystemTime() {
		return servertime;
	}

	/** End of the free trial. */
	public String getExpireTime() {
		return applytime;
	}
}
