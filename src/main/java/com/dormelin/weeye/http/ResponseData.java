/*
 * Parses a reply body as a JSON object and keeps it whole next to its resultCode and errorMessage.
 * Only resultCode 1001 counts as success. A body that cannot be parsed throws JSONException, which
 * StringCallback turns into a server error.
 */
package com.dormelin.weeye.http;

import com.dormelin.weeye.utils.BaseJSONObject;

import org.json.JSONException;

/**
 * One server reply: a JSON object with a resultCode, an errorMessage and the reply's own fields.
 */
public class ResponseData {
    public static final int SUCCESS_CODE = 1001;
    private boolean errorCaught;
    private int resultCode;
    private String errorMessage;
    private BaseJSONObject jsonResult;

    public static ResponseData parse(String body) throws JSONException {
        ResponseData data = new ResponseData();
        data.jsonResult = new BaseJSONObject(body);
        // -1 is the fallback value; any code other than 1001, such as 1002 or -1, sets
        // errorCaught.
        data.resultCode = data.jsonResult.optInt("resultCode", -1);
        data.errorCaught = data.resultCode != SUCCESS_CODE;
        // Falls back to an empty string, so callers can show it without a null check.
        data.errorMessage = data.jsonResult.optString("errorMessage", "");
        return data;
    }

    public boolean isErrorCaught() {
        return errorCaught;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public BaseJSONObject getJsonResult() {
        return jsonResult;
    }
}
