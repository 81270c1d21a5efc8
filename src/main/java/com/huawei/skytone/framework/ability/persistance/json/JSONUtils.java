package com.huawei.skytone.framework.ability.persistance.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.JsonSyntaxException;
import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Json操作工具类。</p>
 *
 */
public class JSONUtils {
    /**
     * <p>空json串。</p>
     */
    public static final String EMPTY_JSON = new JSONObject().toJSONString();

    /**
     * <p>日志标识。</p>
     */
    private static final String TAG = "JSONUtils";

    /**
     * <p>将指定对象转换为 JSON 串。</p>
     * <p>如果指定的对象为 null,则返回 EMPTY_JSON</p>
     *
     * @param object 待转 json 对象。
     * @return String 转换结果。
     */
    @NonNull
    public static String toJSONString(Object object) {
        // A null object yields the literal EMPTY_JSON rather than "null", so callers can always
        // parse the result back as an object.
        return (object == null) ? EMPTY_JSON : JSONObject.toJSONString(object);
    }

    /**
     * <p>按指定序列化特性将指定对象转换为 JSON 串。</p>
     * <p>如果指定的对象为 null,则返回 EMPTY_JSON</p>
     *
     * @param object   待转 json 对象。
     * @param features 序列化特性。
     * @return String 转换结果。
     */
    @NonNull
    public static String toJSONString(Object object, SerializerFeature... features) {
        return (object == null) ? EMPTY_JSON : JSONObject.toJSONString(object, features);
    }

    /**
     * <p>将 json 结构化串解析为指定类型对象。</p>
     *
     * @param jsonStr JSON串。
     * @param type    对象型。
     * @return T 解析得到的对象，为 null 时表示解析操作出现异常。
     */
    @Nullable
    public static <T> T parseObject(String jsonStr, Class<T> type) {
        T result;
        try {
            // Only JSONException is caught; any other runtime exception from fastjson still
            // propagates to the caller.
            result = JSONObject.parseObject(jsonStr, type);
        } catch (JSONException e) {
            result = null;
            // The message goes to the error log and the details only to the debug log, so input
            // content stays out of error-level output.
            Logger.e(TAG, "parseObject: JSONException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        return result;
    }

    /**
     * <p>将 json 结构化串解析为指定类型对象。</p>
     *
     * @param jsonStr      JSON串。
     * @param type         对象型。
     * @param defaultValue 解析结果为 null 时返回的默认值。
     * @return T 解析得到的对象。
     */
    @NonNull
    public static <T> T parseObject(String jsonStr, Class<T> type, @NonNull T defaultValue) {
        // A parse failure and a literal "null" input both collapse to defaultValue; the caller
        // cannot tell them apart.
        T result = parseObject(jsonStr, type);
        return (result != null) ? result : defaultValue;
    }

    /**
     * <p>将 json 结构化串解析为指定类型对象，解析失败抛出异常</p>
     *
     * @param jsonStr json 串。
     * @param type    对象型。
     * @return T 解析得到的对象。
     * @throws JSONException JSONException
     */
    @Nullable
    public static <T> T parseObjectThrowsExp(String jsonStr, Class<T> type) throws JSONException {
        // Unlike parseObject, this lets JSONException reach the caller, for code that must tell
        // malformed input from an empty result.
        return JSONObject.parseObject(jsonStr, type);
    }

    /**
     * <p>反序列化一个复杂Java对象</p>
     *
     * @param jsonStr           JSON字符串
     * @param complexObjectType 复杂对象类型
     * @param <T>               用户自定义<T>类型
     * @return T 解析对象，解析异常时为 null
     */
    public static <T> T parseComplexObject(String jsonStr, Type complexObjectType) {
        T parseObject;
        try {
            // The unchecked assignment lets callers bind T to the Type they pass; a mismatch
            // surfaces as a ClassCastException at the use site, not here.
            parseObject = parseComplexObjectThrowsExp(jsonStr, complexObjectType);
        } catch (JSONException e) {
            parseObject = null;
            Logger.e(TAG, "parseComplexObject: JSONException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        return parseObject;
    }

    /**
     * 反序列化一个复杂Java对象，解析失败抛出异常
     *
     * @param jsonStr           json字符串
     * @param complexObjectType 复杂对象类型
     * @param <T>               用户自定义<T>类型
     * @return T 解析对象
     * @throws JSONException JSONException
     */
    public static <T> T parseComplexObjectThrowsExp(String jsonStr, Type complexObjectType) throws JSONException {
        return JSONObject.parseObject(jsonStr, complexObjectType);
    }

    /**
     * <p>将指定的 json 串 与指定名称和值的成员结合，失败时返回原 json 串。</p>
     *
     * @param jsonStr json 串。
     * @param name    待结合成员名称。
     * @param value   待结合成员值。
     * @return String 新增结合了一个指定成员的 json 串。
     */
    public static String join(String jsonStr, String name, Object value) {
        String result;
        try {
            // On failure the untouched input is returned, so a caller cannot tell a failed join
            // from a successful no-op.
            result = joinThrowsExp(jsonStr, JSONPair.newPair(name, value));
        } catch (JSONException | JsonSyntaxException e) {
            Logger.e(TAG, "join: JSONException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
            result = jsonStr;
        }
        return result;
    }

    /**
     * <p>将指定名称和值的成员结合成一个新的 json 串，失败时返回 EMPTY_JSON。</p>
     *
     * @param name  待结合成员名称。
     * @param value 待结合成员值。
     * @return String 包含指定成员的 json 串。
     */
    public static String join(String name, Object value) {
        String result;
        try {
            result = joinThrowsExp(JSONPair.newPair(name, value));
        } catch (JSONException | JsonSyntaxException e) {
            Logger.e(TAG, "join: JSONException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
            // Failure falls back to EMPTY_JSON, unlike the two-string join, which has no prior
            // string to keep.
            result = EMPTY_JSON;
        }
        return result;
    }

    /**
     * <p>将指定的 json 串 与指定名称和值的成员结合,并将异常抛出。</p>
     *
     * @param jsonStr json 串。
     * @param name    待结合成员名称。
     * @param value   待结合成员值。
     * @return String 新增结合了一个指定成员的 json 串。
     */
    public static String joinThrowsExp(String jsonStr, String name, Object value) throws JSONException {
        return joinThrowsExp(jsonStr, JSONPair.newPair(name, value));
    }

    /**
     * <p>将指定名称和值的成员结合成一个新的 json 串,并将异常抛出。</p>
     *
     * @param name  待结合成员名称。
     * @param value 待结合成员值。
     * @return String 包含指定成员的 json 串。
     */
    public static String joinThrowsExp(String name, Object value) throws JSONException {
        return joinThrowsExp(JSONPair.newPair(name, value));
    }

    /**
     * <p>将指定的 json 串 与指定的 JSONPair 成员结合。</p>
     *
     * @param jsonStr  json 串。
     * @param jsonPair 待结合的 JSONPair 对象。
     * @return String 新增结合了一个指定成员的 json 串。
     */
    public static String joinThrowsExp(String jsonStr, JSONPair jsonPair) throws JSONException {
        JSONObject jsonObj;
        // A JSON array or other non-object text fails here, so joining only works on object-shaped
        // strings.
        jsonObj = JSONObject.parseObject(jsonStr);
        if (jsonObj == null) {
            throw new JSONException("jsonStr is not a JSON object");
        }
        // put replaces an existing member of the same name rather than adding a duplicate key.
        jsonObj.put(jsonPair.first, jsonPair.second);
        return jsonObj.toJSONString();
    }

    /**
     * <p>将指定的 JSONPair 成员转换为一个新的 json 串。</p>
     *
     * @param jsonPair 待结合的 JSONPair 对象。
     * @return String 包含指定成员的 json 串。
     */
    public static String joinThrowsExp(JSONPair jsonPair) throws JSONException {
        JSONObject jsonObj;
        jsonObj = new JSONObject();
        jsonObj.put(jsonPair.first, jsonPair.second);
        return jsonObj.toJSONString();
    }

    /**
     * <p>将指定的 json 串与其他 JSONPair 对象串结合，失败时返回原 json 串。</p>
     *
     * @param jsonStr    json 串。
     * @param jsonPairs 待结合的 JSONPair 对象。
     * @return String 新增结合了指定成员的 json 串。
     */
    public static String batchJoin(String jsonStr, JSONPair... jsonPairs) {
        String result;
        try {
            result = batchJoinThrowsExp(jsonStr, jsonPairs);
        } catch (JSONException e) {
            Logger.e(TAG, "batchJoin: JSONException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
            result = jsonStr;
        }
        return result;
    }

    /**
     * <p>调用 batchJoinThrowsExp 方法，如果发生异常，则返回 EMPTY_JSON</p>
     *
     * @param jsonPairs 待结合的 JSONPair 对象。
     * @return String
     */
    public static String batchJoin(JSONPair... jsonPairs) {
        String result;
        try {
            result = batchJoinThrowsExp(jsonPairs);
        } catch (JSONException e) {
            Logger.e(TAG, "batchJoin: JSONException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
            result = EMPTY_JSON;
        }
        return result;
    }

    /**
     * <p>将指定的 json 串与其他 JSONPair 对象串结合。</p>
     *
     * @param jsonStr    json 串。
     * @param jsonPairs 待结合的 JSONPair 对象。
     * @return String 新增结合了指定成员的 json 串。
     */
    public static String batchJoinThrowsExp(String jsonStr, JSONPair... jsonPairs) throws JSONException {
        JSONObject jsonObj;
        jsonObj = JSONObject.parseObject(jsonStr);
        if (jsonObj == null) {
            throw new JSONException("jsonStr is not a JSON object");
        }
        // Pairs are applied in order, so with repeated names the last pair wins; an empty array
        // returns the input re-serialized.
        for (JSONPair jsonPair : jsonPairs) {
            jsonObj.put(jsonPair.first, jsonPair.second);
        }
        // The result is re-serialized from the parsed object, so the formatting and member order
        // may differ from jsonStr.
        return jsonObj.toJSONString();
    }

    /**
     * <p>将指定的 JSONPair 对象串结合。</p>
     *
     * @param jsonPairs 待结合的 JSONPair 对象。
     * @return String 包含指定成员的 json 串。
     */
    public static String batchJoinThrowsExp(JSONPair... jsonPairs) throws JSONException {
        JSONObject jsonObj;
        jsonObj = new JSONObject();
        for (JSONPair jsonPair : jsonPairs) {
            jsonObj.put(jsonPair.first, jsonPair.second);
        }
        return jsonObj.toJSONString();
    }

    /**
     * <p>将 json 数组转换为列表。</p>
     *
     * @param jsonStr JSON字符串。
     * @param type    列表成员类型。
     * @return List 转换后得到的 list。
     */
    @NonNull
    public static <T> List<T> parseArray(String jsonStr, Class<T> type) {
        List<T> result;
        try {
            result = parseArrayThrowsExp(jsonStr, type);
        } catch (JSONException e) {
            // Failure yields a fresh empty list, matching the @NonNull contract, so callers can
            // iterate without a null check.
            result = new ArrayList<>();
            Logger.e(TAG, "parseArray: JSONException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * <p>将 json 数组转换为列表。抛出 JSONException 异常</p>
     *
     * @param jsonStr JSON字符串。
     * @param type    列表成员类型。
     * @return List 转换后得到的 list。
     * @throws JSONException JSONException
     */
    public static <T> List<T> parseArrayThrowsExp(String jsonStr, Class<T> type) throws JSONException {
        // With no catch here, whatever fastjson returns for an empty or "null" input passes
        // straight through.
        return JSONObject.parseArray(jsonStr, type);
    }

    /**
     * Same as {@link #toJSONString(Object)}.
     */
    @NonNull
    public static String toJson(Object object) {
        return toJSONString(object);
    }
}
