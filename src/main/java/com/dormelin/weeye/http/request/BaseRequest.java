/*
 * Collects the url, params, headers, an id and a cancel tag through chained setters that return
 * the subclass type. execute builds the OkHttp request from the subclass's createRequest, queues
 * it on OkGo's shared client and routes the outcome through an AbsCallback. Conversion runs on
 * OkHttp's thread, while success and errors are posted to the main looper, each with the id. The
 * tag lets OkGo.cancelTag stop the call.
 */
package com.dormelin.weeye.http.request;

import android.os.Handler;
import android.os.Looper;

import com.dormelin.weeye.http.OkGo;
import com.dormelin.weeye.http.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request being built. execute() sends it and hands the outcome to the callback on the main
 * thread, with the id given here.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    /**
     * Protected so that subclasses can place the values in the URL or body in createRequest;
     * insertion order is kept.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Defaults to 0 when id() is never called.
     */
    private int id;
    private Object tag;

    public BaseRequest(String url) {
        this.url = url;
    }

    /**
     * Merges into the headers already set; a later value for the same name replaces the earlier
     * one.
     */
    public R headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    public R id(int id) {
        this.id = id;
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * The method-specific part: URL, query or body.
     */
    protected abstract Request.Builder createRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = createRequest().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Null values are skipped; header() replaces any header of the same name that
            // createRequest already set.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        callback.onBefore(this);
        // A fresh handler on the main looper per call, so callbacks arrive on the main thread
        // whichever thread called execute.
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Connection failures and cancellation by tag land here, with no response to pass
                // on.
                main.post(() -> callback.onError(call, null, e, id));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // Conversion happens here on OkHttp's thread, so the body is read before the
                    // response is closed below.
                    final T result = callback.convertResponse(response, main);
                    main.post(() -> callback.onSuccess(result, call, response, id));
                } catch (final Exception e) {
                    // Any conversion exception, including the one thrown for an unsuccessful
                    // status, goes to onError along with the response.
                    main.post(() -> callback.onError(call, response, e, id));
                } finally {
                    // Closed once conversion ends; the posted onSuccess or onError runs later and
                    // can read the status and headers but not the body.
                    response.close();
                }
            }
        });
    }
}
