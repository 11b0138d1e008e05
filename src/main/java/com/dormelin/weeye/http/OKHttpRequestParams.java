/*
 * Collects request parameters in a LinkedHashMap. Putting a key again replaces its value but keeps
 * its first position, and getParams returns the live map, not a copy.
 */
package com.dormelin.weeye.http;

import java.util.LinkedHashMap;

/**
 * The parameters of one request, in the order they were put.
 */
public class OKHttpRequestParams {
    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public LinkedHashMap<String, String> getParams() {
        return mParams;
    }
}
