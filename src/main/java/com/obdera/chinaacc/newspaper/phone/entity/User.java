package com.obdera.chinaacc.newspaper.phone.entity;

import android.text.TextUtils;

import com.obdera.chinaacc.newspaper.phone.util.DeviceUtil;

public class User
{
	public String username = "";
	public String password = "";
	public String phone = "";
	public String sid = "";
	public String uid = "";
	public String dateEnd = "";
	public String datePay = "";
	public String serverTime = "";
	public String trialEnd = "";
	public boolean loggedIn = false;
	public boolean free = false;
	public String phoneKey = "";
	public String uidKey = "";
	public boolean hasStartDate = false;
	public String startDate = "";

	public User()
	{
		super();
	}

	/**
	 * uid is kept unchanged. The field uidKey gets it with the Android id appended, and phoneKey
	 * gets the same suffix after phone.
	 */
	public User(String username, String phone, String password, String uid,
			boolean loggedIn, boolean free)
	{
		this.username = username;
		this.phone = phone;
		this.password = password;
		this.uid = uid;
		this.loggedIn = loggedIn;
		this.free = free;
		this.phoneKey = phone + "_" + DeviceUtil.getAndroidId();
		this.uidKey = uid + "_" + DeviceUtil.getAndroidId();
	}

	/**
	 * Clears the session fields and flags but keeps username, password, phone, phoneKey and
	 * uidKey. Because uid is emptied, isReady is false afterwards.
	 */
	public void reset()
	{
		free = false;
		loggedIn = false;

		sid = "";
		uid = "";
		dateEnd = "";
		datePay = "";
		serverTime = "";
		trialEnd = "";
	}

	public boolean isReady()
	{
		return !TextUtils.isEmpty(serverTime) && !TextUtils.isEmpty(uid);
	}
}
