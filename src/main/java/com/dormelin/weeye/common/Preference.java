/*
 * Holds app-wide values: the server base URL in a mutable static, and one lazily created
 * Preference instance. That instance keeps the last announced VersionInfo in memory only, so it is
 * lost when the process ends.
 */
package com.dormelin.weeye.common;

import com.dormelin.weeye.objects.VersionInfo;

/**
 * App-wide settings and the state kept while the app runs.
 */
public class Preference {
    /**
     * The cloud server. By default the stubs/ server on this machine; tests point it elsewhere.
     */
    public static String BASE_URL_DEFAULT = "http://127.0.0.1:8090";
    private static Preference sPreference;
    /**
     * The newest version that the server last announced; null until a check has answered.
     */
    private VersionInfo mVersionInfo;

    /**
     * Synchronized so that two threads calling it first at the same time still get one shared
     * instance.
     */
    public static synchronized Preference getPreference() {
        if (sPreference == null) {
            sPreference = new Preference();
        }
        return sPreference;
    }

    public VersionInfo getmVersionInfo() {
        return mVersionInfo;
    }

    public void setmVersionInfo(VersionInfo versionInfo) {
        mVersionInfo = versionInfo;
    }
}
