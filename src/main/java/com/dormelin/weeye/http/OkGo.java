package com.dormelin.weeye.http;

import com.dormelin.weeye.http.request.GetRequest;
import com.dormelin.weeye.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP requests: one shared OkHttp client.
 */
public class OkGo {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return sClient;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
