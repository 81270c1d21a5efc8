package com.huawei.hms.network.networkkit.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * One shared Gson converter: what {@link #toJson(Object)} writes, {@link #fromJson(String, Class)} reads back.
 */
public final class GsonConverter {
    private static final String TAG = "GsonConverter";

    private static final GsonConverter INSTANCE = new GsonConverter();

    private final Gson gson = new Gson();

    private GsonConverter() {
    }

    public static GsonConverter getInstance() {
        return INSTANCE;
    }

    /**
     * Json to object.
     *
     * @param json json text
     * @param clazz class of the result
     * @return the object, null when the text is empty or no valid json
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Logger.e(TAG, "fromJson failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Object to json.
     *
     * @param obj the object
     * @return json text, null for a null object
     */
    public String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        return gson.toJson(obj);
    }
}
