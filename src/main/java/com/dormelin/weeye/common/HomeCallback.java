package com.dormelin.weeye.common;

/**
 * Implemented by the activity that hosts the home screen's fragments.
 */
public interface HomeCallback {
    /** The update check's answer: whether the server offers a newer version. */
    void updateCallback(boolean newVersion);
}
