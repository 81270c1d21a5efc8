package com.huawei.skytone.framework.ability.persistance.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Json helper on Gson, the twin of {@link JSONUtils}: the plain methods log and fall back (null, an empty
 * list, or the input), the *ThrowsExp ones let {@link JsonSyntaxException} reach the caller.
 */
public final class GsonWrapper {
    /**
     * Empty json object.
     */
    public static final String EMPTY_JSON = "{}";

    private static final String TAG = "GsonWrapper";

    private static final Gson GSON = new Gson();

    private GsonWrapper() {
    }

    /**
     * The object as json; {@link #EMPTY_JSON} for null.
     */
    @NonNull
    public static String toJSONString(Object object) {
        // Null gives "{}" instead of Gson's "null".
        return object == null ? EMPTY_JSON : GSON.toJson(object);
    }

    /**
     * The object as json, with the adapters of the given builder.
     */
    @NonNull
    public static String toJSONString(Object object, GsonBuilder builder) {
        if (object == null) {
            return EMPTY_JSON;
        }
        // A new Gson is built from the builder on every call.
        return (builder == null ? GSON : builder.create()).toJson(object);
    }

    @Nullable
    public static <T> T parseObject(String jsonStr, Class<T> type) {
        try {
            // JsonSyntaxException is a JsonParseException, so parse errors are caught here. Gson
            // returns null for null or empty input, without an exception.
            return parseObjectThrowsExp(jsonStr, type);
        } catch (JsonParseException e) {
            Logger.e(TAG, "parseObject: JsonParseException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses with the adapters of the given builder; null on failure.
     */
    @Nullable
    public static <T> T parseObject(String jsonStr, Class<T> type, GsonBuilder builder) {
        try {
            return (builder == null ? GSON : builder.create()).fromJson(jsonStr, type);
        } catch (JsonParseException e) {
            Logger.e(TAG, "parseObject: JsonParseException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
            return null;
        }
    }

    @Nullable
    public static <T> T parseObjectThrowsExp(String jsonStr, Class<T> type) throws JsonSyntaxException {
        return GSON.fromJson(jsonStr, type);
    }

    @Nullable
    public static <T> T parseComplexObject(String jsonStr, Type complexObjectType) {
        try {
            return parseComplexObjectThrowsExp(jsonStr, complexObjectType);
        } catch (JsonParseException e) {
            Logger.e(TAG, "parseComplexObject: JsonParseException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
            return null;
        }
    }

    @Nullable
    public static <T> T parseComplexObjectThrowsExp(String jsonStr, Type complexObjectType)
        throws JsonSyntaxException {
        return GSON.fromJson(jsonStr, complexObjectType);
    }

    /**
     * The json array as a list; an empty list when it can not be parsed.
     */
    @NonNull
    public static <T> List<T> parseArray(String jsonStr, Class<T> type) {
        try {
            List<T> result = GSON.fromJson(jsonStr, TypeToken.getParameterized(List.class, type).getType());
            // Null or empty input parses to null and comes back as an empty list, just like a
            // parse error.
            return result == null ? new ArrayList<>() : result;
        } catch (JsonParseException e) {
            Logger.e(TAG, "parseArray: JsonParseException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * A json object holding the pairs, in order (a later pair with the same name wins); a string value,
     * such as the output of {@link #toJSONString(Object)}, is put as a json string, as {@link JSONUtils}
     * does. {@link #EMPTY_JSON} on failure.
     */
    public static String batchJoin(JSONPair... jsonPairs) {
        try {
            JsonObject jsonObj = new JsonObject();
            if (jsonPairs != null) {
                for (JSONPair pair : jsonPairs) {
                    // A String value, such as toJSONString output, becomes an escaped json string,
                    // not a nested object; pass a JsonElement to nest it. A null value becomes
                    // json null.
                    jsonObj.add(pair.first, toElement(pair.second));
                }
            }
            return jsonObj.toString();
        } catch (JsonParseException | IllegalStateException e) {
            Logger.e(TAG, "batchJoin: exception occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
            return EMPTY_JSON;
        }
    }

    private static JsonElement toElement(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return GSON.toJsonTree(value);
    }
}
