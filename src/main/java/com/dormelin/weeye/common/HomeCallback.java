package com.dormelin.weeye.common;

/**
 * Implemented by the activity that hosts the home screen's fragments.
 */
public interface HomeCallback {
}
