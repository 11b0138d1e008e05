/*
 * Turns the base request's url and params into an OkHttp POST whose form-encoded body holds every
 * non-null param.
 */
package com.dormelin.weeye.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A POST whose parameters go in a form body.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder createRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are skipped; with no params the body is empty, but the request is still
            // a POST.
            if (param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        return new Request.Builder().url(url).post(body.build());
    }
}
