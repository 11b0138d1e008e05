/*
 * Holds one camera's reply to the local UDP search. Each field takes the reply's JSON key of the
 * same name, turned into text by optString, so a numeric value arrives as a string. Instances
 * reach the app through CameraSearchListener.onCameraSearchDetected on the main thread. The class
 * checks nothing itself, so values are exactly what the camera sent.
 */
package com.dormelin.weeye.objects;

import java.io.Serializable;

/**
 * A camera's answer to the local network search (see MangerCameraScanUtils). The scanner fills
 * every field, with "" for the ones the camera leaves out.
 */
public class SearchInfo implements Serializable {
    private String licenseId;
    /**
     * Replies with an empty sn are dropped by the scanner, and each sn is delivered once per
     * search, so a delivered instance never has an empty sn.
     */
    private String sn;
    private String tp;
    private String uuid;
    private String deviceName;
    private String version;
    private String mac;
    private String produceAuth;
    private String capability;

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProduceAuth() {
        return produceAuth;
    }

    public void setProduceAuth(String produceAuth) {
        this.produceAuth = produceAuth;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }
}
