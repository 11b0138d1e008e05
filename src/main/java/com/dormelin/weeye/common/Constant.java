/*
 * Builds the download folder path once, when the class loads: the external storage root followed
 * by "/WeEye/" with a trailing slash.
 */
package com.dormelin.weeye.common;

import android.os.Environment;

public class Constant {
    /**
     * The folder that downloads, such as the app update, are saved in.
     */
    public static final String DOCUMENT_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/WeEye/";
}
