/*
 * Polls a condition for up to ten seconds, running due main-looper work before each check and
 * sleeping 10 ms between checks. It returns at the first true result. It fails the test with an
 * AssertionError on timeout or interruption.
 */
package com.dormelin.weeye;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Idles the paused main looper until a condition holds: replies and search results arrive from
 * real background threads.
 */
public final class Await {
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
