/*
 * Holds one camera entry from the cloud server's device replies, filled field by field by
 * JsonUtil.getCameraInfos. It is Serializable, so instances can be put in an Intent extra or a
 * Bundle.
 */
package com.dormelin.weeye.objects;

import java.io.Serializable;

/**
 * A camera as the server sees it. addStatus 1: on this account; 3: free to add.
 */
public class CameraInfo implements Serializable {
	/**
	 * Read with optString, so a reply that lacks the snNum key gives an empty string here, not
	 * null.
	 */
	private String snNum;
	/**
	 * JsonUtil reads this with optInt, so a missing or non-numeric value becomes 0, which is
	 * neither of the two documented states.
	 */
	private int addStatus;
	private String deviceUUID;
	private String tp;
	private String deviceName;
	private String deviceID;
	private String hostKey;

	public String getSnNum() {
		return snNum;
	}

	public void setSnNum(String snNum) {
		this.snNum = snNum;
	}

	public int getAddStatus() {
		return addStatus;
	}

	public void setAddStatus(int addStatus) {
		this.addStatus = addStatus;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getHostKey() {
		return hostKey;
	}

	public void setHostKey(String hostKey) {
		this.hostKey = hostKey;
	}
}
