package com.dormelin.weeye.common;

import com.dormelin.weeye.objects.SearchInfo;

/**
 * Receives the results of MangerCameraScanUtils' search. Every call arrives on the main thread.
 */
public interface CameraSearchListener {
    /** A camera answered the search; each camera (by serial) is reported once per search. */
    void onCameraSearchDetected(SearchInfo info);

    /** The countdown reached 0 and the search has stopped. */
    void onCameraSearchFinished();

    /** What is left of the countdown, from 100 down to 0, once a second. */
    void onRefreshProgress(int progress);
}
