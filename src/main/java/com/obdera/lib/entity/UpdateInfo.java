package com.obdera.lib.entity;

/**
 * The update descriptor from update-newspaper.xml.
 */
public class UpdateInfo {
	private String apkPath;
	private String forceUpdate;
	private String verName;
	private String verCode;
	private String info;

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/** The version code of the offered APK. */
	public String getVerCode() {
		return verCode;
	}

	/** "1" when the update may not be declined. */
	public String getForceUpdate() {
		return forceUpdate;
	}

	/** Where the APK is downloaded from. */
	public String getApkPath() {
		return apkPath;
	}

	/** What the update brings, as HTML. */
	public String getInfo() {
		return info;
	}
}
