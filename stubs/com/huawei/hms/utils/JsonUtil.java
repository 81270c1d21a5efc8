// Stand-in for the HMS Core SDK base (com.huawei.hms.utils.JsonUtil): writes the @Packed fields of a message bean
// to JSON and fills them back from JSON (org.json).
package com.huawei.hms.utils;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class JsonUtil {
    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    public static String createJsonString(IMessageEntity entity) {
        JSONObject json = new JSONObject();
        if (entity == null) {
            return json.toString();
        }
        try {
            for (Class<?> type = entity.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Packed.class) && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        Object value = field.get(entity);
                        if (value != null) {
                            json.put(field.getName(), JSONObject.wrap(value));
                        }
                    }
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            HMSLog.e(TAG, "createJsonString failed: " + e.getClass().getSimpleName());
        }
        return json.toString();
    }

    public static IMessageEntity jsonToEntity(String jsonString, IMessageEntity entity) {
        if (jsonString == null || entity == null) {
            return entity;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            for (Class<?> type = entity.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Packed.class) && !Modifier.isStatic(field.getModifiers())
                            && json.has(field.getName())) {
                        Object value = convert(json, field);
                        if (value != null) {
                            field.setAccessible(true);
                            field.set(entity, value);
                        }
                    }
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            HMSLog.e(TAG, "jsonToEntity failed: " + e.getClass().getSimpleName());
        }
        return entity;
    }

    private static Object convert(JSONObject json, Field field) throws JSONException {
        String name = field.getName();
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            return json.getInt(name);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(name);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(name);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(name);
        } else if (type == String.class) {
            return json.getString(name);
        } else if (type == List.class) {
            JSONArray array = json.getJSONArray(name);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        }
        // other types (Intents, PendingIntents) do not travel as JSON
        return null;
    }
}
