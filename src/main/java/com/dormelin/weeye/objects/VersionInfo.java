/*
 * Filled by UpdateAppUtils from the version-check reply and stored in Preference; plain getters
 * and setters.
 */
package com.dormelin.weeye.objects;

import java.io.Serializable;

/**
 * The newest app version that the server offers.
 */
public class VersionInfo implements Serializable {
	/**
	 * Compared with the installed versionCode; a reply without versionID gives 0 here through
	 * optInt.
	 */
	private int versionID;
	private String versionName;
	private String apkUrl;

	public int getVersionID() {
		return versionID;
	}

	public void setVersionID(int versionID) {
		this.versionID = versionID;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}
