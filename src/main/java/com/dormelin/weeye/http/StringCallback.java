/*
 * Adapts BaseRequest's callback to an HttpRequestCallback. The reply is converted on OkHttp's
 * thread, then either the parsed result or the failure reaches the listener on the main thread
 * along with the request id.
 */
package com.dormelin.weeye.http;

import android.os.Handler;

import com.dormelin.weeye.http.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads a JSON reply into ResponseData and hands it to the HttpRequestCallback; a failed
 * connection, an HTTP error or an unreadable reply goes to serverError.
 */
public class StringCallback extends AbsCallback<ResponseData> {
    private final HttpRequestCallback mCallback;

    public StringCallback(HttpRequestCallback callback) {
        mCallback = callback;
    }

    @Override
    public ResponseData convertResponse(Response response, Handler mainHandler) throws Exception {
        // A status outside 200–299 becomes an exception, so it reaches the listener's serverError
        // instead of callback.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return ResponseData.parse(response.body().string());
    }

    @Override
    public void onSuccess(ResponseData result, Call call, Response response, int id) {
        mCallback.callback(result, id);
    }

    @Override
    public void onError(Call call, Response response, Exception e, int id) {
        // The cause is not passed on; the listener learns only which request failed.
        mCallback.serverError(id);
    }
}
