package com.obdera.chinaacc.newspaper.phone.entity;

/**
 * Reply of the subscription check: the user's uid, the paid and end dates of the subscription,
 * the server time, the edition in use and the category (tid) that was checked.
 */
public class AuthResult {

	private final String uid;
	private final String datePay;
	private final String dateEnd;
	private final String servertime;
	private final String isUse;
	private String tid;

	public AuthResult(String uid, String isBuy, String datePay, String dateEnd,
			String servertime, String isUse) {
		this.uid = uid;
		this.datePay = datePay;
		this.dateEnd = dateEnd;
		this.servertime = servertime;
		this.isUse = isUse;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	/** The category (tid) the check was made for. */
	public String getCategory() {
		return tid;
	}

	/** The user's uid. */
	public String getUid() {
		return uid;
	}

	/** End date of the subscription; empty when the user has not subscribed. */
	public String getDateEnd() {
		return dateEnd;
	}

	/** Date the subscription was paid. */
	public String getDatePay() {
		return datePay;
	}

	/** Server time, "yyyy-MM-dd HH:mm:ss". */
	public String getSystemTime() {
		return servertime;
	}

	/** Edition in use: "0" is the MMS edition, which must be transformed to the app edition. */
	public String getType() {
		return isUse;
	}
}
