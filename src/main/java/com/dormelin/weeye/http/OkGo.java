/*
 * Starts GET and POST request builders and owns the single OkHttp client they send through. Every
 * request therefore shares one connection pool, one dispatcher and the same timeouts.
 */
package com.dormelin.weeye.http;

import com.dormelin.weeye.http.request.GetRequest;
import com.dormelin.weeye.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP requests: one shared OkHttp client.
 */
public class OkGo {
    /**
     * Allows 10 seconds to connect and 30 seconds between reads of a reply.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return sClient;
    }

    /**
     * Cancels the queued and running requests with this tag.
     */
    public static void cancelTag(Object tag) {
        // Both the queued and the running lists are checked, since a call moves from one to the
        // other. A null tag throws here.
        for (Call call : sClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : sClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
