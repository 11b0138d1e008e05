/*
 * Wraps org.json's JSONArray so that accessors declaring JSONException catch it, print the stack
 * trace and return a default (null, false or 0) instead of throwing. Reads of missing indexes or
 * mistyped values need no try/catch. In return, a default can't be told apart from a stored value.
 * Methods that never throw just delegate, and getJSONObject returns a BaseJSONObject so nested
 * objects get the same lenient handling.
 */
package com.dormelin.weeye.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSONArray extends JSONArray {
    public BaseJSONArray() {
        super();
    }

    /**
     * Unlike the accessors, this constructor still throws JSONException for text that does not
     * parse.
     */
    public BaseJSONArray(String json) throws JSONException {
        super(json);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public Object get(int index) {
        // Returns null when the index holds no readable value.
        try {
            return super.get(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean getBoolean(int index) {
        try {
            return super.getBoolean(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public double getDouble(int index) {
        try {
            return super.getDouble(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getInt(int index) {
        // A missing index or a value that can't be coerced to an int yields 0, the same as a
        // stored 0; isNull or opt can tell them apart.
        try {
            return super.getInt(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public JSONArray getJSONArray(int index) {
        try {
            // Returns the stored array as is, so a nested array is a plain JSONArray whose getters
            // still throw, unlike the wrapped result of getJSONObject.
            return super.getJSONArray(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public BaseJSONObject getJSONObject(int index) {
        try {
            // Copies the element by serializing it and parsing the text into a BaseJSONObject, so
            // edits to the result do not reach this array; a missing or non-object element gives
            // null.
            return new BaseJSONObject(super.getJSONObject(index).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getLong(int index) {
        try {
            return super.getLong(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String getString(int index) {
        // Gives null rather than a string when the index is missing or unreadable, so callers must
        // check for null.
        try {
            return super.getString(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isNull(int index) {
        return super.isNull(index);
    }

    @Override
    public String join(String separator) {
        try {
            return super.join(separator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int length() {
        return super.length();
    }

    @Override
    public Object opt(int index) {
        return super.opt(index);
    }

    @Override
    public boolean optBoolean(int index) {
        return super.optBoolean(index);
    }

    @Override
    public boolean optBoolean(int index, boolean fallback) {
        return super.optBoolean(index, fallback);
    }

    @Override
    public double optDouble(int index) {
        return super.optDouble(index);
    }

    @Override
    public double optDouble(int index, double fallback) {
        return super.optDouble(index, fallback);
    }

    @Override
    public int optInt(int index) {
        return super.optInt(index);
    }

    @Override
    public int optInt(int index, int fallback) {
        return super.optInt(index, fallback);
    }

    @Override
    public JSONArray optJSONArray(int index) {
        return super.optJSONArray(index);
    }

    @Override
    public JSONObject optJSONObject(int index) {
        return super.optJSONObject(index);
    }

    @Override
    public long optLong(int index) {
        return super.optLong(index);
    }

    @Override
    public long optLong(int index, long fallback) {
        return super.optLong(index, fallback);
    }

    @Override
    public String optString(int index) {
        return super.optString(index);
    }

    @Override
    public String optString(int index, String fallback) {
        return super.optString(index, fallback);
    }

    @Override
    public JSONArray put(boolean value) {
        return super.put(value);
    }

    /**
     * The superclass rejects NaN and infinite values; then nothing is appended and null is
     * returned instead of this array, so a chained call after it would act on null.
     */
    @Override
    public JSONArray put(double value) {
        try {
            return super.put(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int value) {
        return super.put(value);
    }

    @Override
    public JSONArray put(long value) {
        return super.put(value);
    }

    @Override
    public JSONArray put(Object value) {
        return super.put(value);
    }

    /**
     * Indexed puts also return null instead of this array when the superclass throws, so chained
     * calls rely on the put having succeeded.
     */
    @Override
    public JSONArray put(int index, boolean value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int index, double value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int index, int value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int index, long value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int index, Object value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONObject toJSONObject(JSONArray names) {
        try {
            return super.toJSONObject(names);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public String toString(int indentSpaces) {
        try {
            return super.toString(indentSpaces);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
