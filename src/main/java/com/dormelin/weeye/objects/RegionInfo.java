/*
 * Describes one row of the raw/country resource through plain getters and setters, with no checks
 * or conversion. It is Serializable, so a region can be put in an Intent extra or a Bundle.
 */
package com.dormelin.weeye.objects;

import java.io.Serializable;

/**
 * A region of raw/country: its phone code, ISO country code, language and names.
 */
public class RegionInfo implements Serializable {
	/**
	 * JsonUtil.getPhoneCode reads the same rows and maps countryCode to phoneCode, so these two
	 * fields pair up the same way there.
	 */
	private String phoneCode;
	private String countryCode;
	private String language;
	private String regionName;
	private String regionDisplayName;

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionDisplayName() {
		return regionDisplayName;
	}

	public void setRegionDisplayName(String regionDisplayName) {
		this.regionDisplayName = regionDisplayName;
	}
}
