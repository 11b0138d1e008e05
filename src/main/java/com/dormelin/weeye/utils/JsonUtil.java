/*
 * Turns parsed JSON arrays into app data: a country-to-phone-code map from the raw/country rows,
 * and CameraInfo lists from the server's device replies.
 */
package com.dormelin.weeye.utils;

import com.dormelin.weeye.objects.CameraInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonUtil {
    /**
     * Country code to phone code, from the rows of raw/country.
     */
    public static HashMap<String, String> getPhoneCode(BaseJSONArray array) {
        // array must not be null here, unlike in getCameraInfos.
        HashMap<String, String> codes = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            BaseJSONObject country = array.getJSONObject(i);
            // optString gives "" for a missing key; when a countryCode appears twice, the
            // phoneCode of its last row wins.
            codes.put(country.optString("countryCode"), country.optString("phoneCode"));
        }
        return codes;
    }

    /**
     * The cameras of a device status or device list reply; none when the array is missing.
     */
    public static ArrayList<CameraInfo> getCameraInfos(BaseJSONArray array) {
        ArrayList<CameraInfo> cameras = new ArrayList<>();
        // The null check sits in the loop condition, so a null array yields an empty list instead
        // of throwing.
        for (int i = 0; array != null && i < array.length(); i++) {
            BaseJSONObject object = array.getJSONObject(i);
            CameraInfo info = new CameraInfo();
            info.setSnNum(object.optString("snNum"));
            info.setTp(object.optString("tp"));
            // optInt gives 0 when addStatus is missing or not numeric.
            info.setAddStatus(object.optInt("addStatus"));
            info.setDeviceID(object.optString("deviceID"));
            info.setDeviceName(object.optString("deviceName"));
            info.setHostKey(object.optString("hostKey"));
            cameras.add(info);
        }
        return cameras;
    }
}
