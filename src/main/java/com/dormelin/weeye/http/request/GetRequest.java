/*
 * Turns the base request's url and params into an OkHttp GET, with every non-null param added to
 * the URL as a query parameter.
 */
package com.dormelin.weeye.http.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET whose parameters go in the query string.
 */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder createRequest() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A param whose value is null is left out entirely, not sent as an empty value.
            if (param.getValue() != null) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new Request.Builder().url(httpUrl.build()).get();
    }
}
