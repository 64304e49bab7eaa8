package com.lanlenix.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson conversions and reads from org.json objects. Parsing never throws: a value that does not
 * fit its field becomes null (LenientTypeAdapterFactory) and unreadable text gives null or an
 * empty list.
 */
public class JsonUtils {

    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new LenientTypeAdapterFactory())
            .create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * null for null, empty or unreadable json.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A json array as a mutable list; empty for null, empty or unreadable json.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        List<T> list = null;
        try {
            list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (RuntimeException e) {
            // unreadable: falls through to the empty list
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The value under key as text, "" when it is missing.
     */
    public static String getString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key);
    }

    public static int getInt(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public static JSONObject getJsonObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    /**
     * Reads an int field from a json object text; 0 when the text or the field is missing.
     */
    public static int getIntValue(String json, String key) {
        try {
            return json == null ? 0 : new JSONObject(json).optInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }
}
