/*
 * Extends org.json's JSONObject so that put never throws a checked exception and a nested array
 * can come back as BaseJSONArray; all other reads are inherited unchanged.
 */
package com.dormelin.weeye.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSONObject extends JSONObject {
    public BaseJSONObject() {
        super();
    }

    public BaseJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSONObject put(String name, Object value) {
        // JSONObject.put throws JSONException for a null name or a non-finite number; here the
        // error is only printed and the object comes back unchanged, so puts can be chained
        // without try blocks.
        try {
            return super.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The array under name, or null when there is none.
     */
    public BaseJSONArray optBaseJSONArray(String name) {
        JSONArray array = optJSONArray(name);
        if (array == null) {
            return null;
        }
        try {
            // The array is rebuilt from its JSON text, so edits to the result are not written back
            // into this object.
            return new BaseJSONArray(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
