package com.dormelin.weeye.http;

/**
 * Receives the replies of requests sent with a StringCallback, on the main thread, with the
 * request's id.
 */
public interface HttpRequestCallback {
    /**
     * The server answered; responseData.isErrorCaught() tells a result code other than success.
     */
    void callback(ResponseData responseData, int id);

    /**
     * The server could not be reached or its reply could not be read.
     */
    void serverError(int id);
}
