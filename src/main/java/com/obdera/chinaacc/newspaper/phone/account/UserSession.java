/*
 * Keeps one process-wide session that holds the logged-in user and an exam date string. The first
 * getInstance call builds the session, and its constructor fills a User from the row that
 * UserTable flags as logged in. Calling initInstance again replaces the session and reloads that
 * row. The exam date lives only in memory and starts as an empty string.
 */
package com.obdera.chinaacc.newspaper.phone.account;

import com.obdera.chinaacc.newspaper.phone.entity.User;
import com.obdera.chinaacc.newspaper.phone.util.DateRangeUtil;

public class UserSession {

	private static UserSession instance;

	private User user = null; // current user

	private String examDate = "";

	private UserSession() {
		init();
	}

	public static UserSession getInstance() {
		if (null == instance) {
			initInstance();
		}
		return instance;
	}

	public static void initInstance() {
		instance = new UserSession();
	}

	private void init() {
		loadUser();
	}

	public void setExamDate(String examDate) {
		this.examDate = examDate;
	}

	public User getUser() {
		return user;
	}

	/**
	 * Clears the logged-in flag on every stored row first, then resets the in-memory user;
	 * clearUser does only the second step.
	 */
	public void logout() {

		UserTable.clearLogin();
		// clear current user instance
		if (null != user) {
			user.reset();
		}
	}

	public void clearUser() {
		// clear current user instance
		if (null != user) {
			user.reset();
		}
	}

	public boolean isLoginValid() {
		if (instance == null || user == null) {
			return false;
		} else {
			return user.isReady();
		}
	}

	/**
	 * Reuses the existing User object when there is one, so anyone already holding it from getUser
	 * sees the reload; its fields keep their old values if no row is flagged as logged in.
	 */
	public void loadUser() {

		if (null == user) {
			user = new User();
		}

		UserTable.loadLoginUser(user);
	}

	public boolean isLoggedIn() {
		if (null == user) {
			return false;
		}

		return user.loggedIn;
	}

	public boolean isValid() {
		return DateRangeUtil.isInRange(user.serverTime, user.dateEnd);
	}

	public String getExamDate() {
		return examDate;
	}
}
