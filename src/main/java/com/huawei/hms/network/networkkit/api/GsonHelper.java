package com.huawei.hms.network.networkkit.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Json conversion of objects, lists and byte arrays with Gson; a parse that fails gives null.
 */
public final class GsonHelper {
    private static final String TAG = "GsonHelper";

    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    /**
     * Object to json.
     *
     * @param obj the object
     * @return json text, null for a null object
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        return GSON.toJson(obj);
    }

    /**
     * Json to one object.
     *
     * @param json json text
     * @param clazz class of the result
     * @return the object, null when the text is empty or no valid json
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Logger.e(TAG, "parse object failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Json array to a list.
     *
     * @param json json text of an array
     * @param clazz class of the items
     * @return the items, null when the text is empty or no valid json array
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonArray()) {
                Logger.e(TAG, "parse array failed: not an array");
                return null;
            }
            JsonArray array = element.getAsJsonArray();
            List<T> list = new ArrayList<>(array.size());
            for (JsonElement item : array) {
                list.add(GSON.fromJson(item, clazz));
            }
            return list;
        } catch (RuntimeException e) {
            Logger.e(TAG, "parse array failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * UTF-8 json bytes to an object of a generic type.
     *
     * @param json json bytes
     * @param type type of the result
     * @return the object, null when the bytes are empty or no valid json
     */
    public static <T> T fromJsonBytes(byte[] json, Type type) {
        if (json == null || json.length == 0 || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(new String(json, StandardCharsets.UTF_8), type);
        } catch (JsonSyntaxException e) {
            Logger.e(TAG, "parse complex object failed: " + e.getMessage());
            return null;
        }
    }
}
