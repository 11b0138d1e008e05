/*
 * Defines the steps that BaseRequest.execute drives: onBefore, then convertResponse off the main
 * thread, then exactly one of onSuccess or onError, posted to the main thread.
 */
package com.dormelin.weeye.http.callback;

import android.os.Handler;

import com.dormelin.weeye.http.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a request does with its reply. convertResponse runs on OkHttp's thread; the other methods
 * run on the main thread.
 */
public abstract class AbsCallback<T> {
    /**
     * Runs synchronously on the thread that calls execute, before the call is queued; it does
     * nothing by default.
     */
    public void onBefore(BaseRequest request) {
    }

    /**
     * Reads the reply; mainHandler posts progress to the main thread.
     */
    public abstract T convertResponse(Response response, Handler mainHandler) throws Exception;

    public abstract void onSuccess(T result, Call call, Response response, int id);

    public abstract void onError(Call call, Response response, Exception e, int id);
}
