package com.fennenex.lib.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A null-safe wrapper over a JSON value: getX(key) steps into the wrapped object and toX() reads
 * the value, so a missing key or a wrong type gives the default (0, "", an empty object or array)
 * instead of an exception.
 */
public class Data {
    private final Object value;

    private Data(Object value) {
        this.value = value;
    }

    public static Data getInstance(Object value) {
        return new Data(value);
    }

    private Object get(String key) {
        return value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
    }

    public Data getJSONObject(String key) {
        return new Data(get(key));
    }

    public Data getJSONArray(String key) {
        return new Data(get(key));
    }

    public Data getString(String key) {
        return new Data(get(key));
    }

    public Data getInt(String key) {
        return new Data(get(key));
    }

    public Data getDouble(String key) {
        return new Data(get(key));
    }

    public JSONObject toJSONObject() {
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    public JSONArray toJSONArray() {
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    public int toInt() {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double toDouble() {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}
