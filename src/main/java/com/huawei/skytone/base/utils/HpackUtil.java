/*
 * Compacts a JSON array of same-shaped objects into one flat array and back. packJArray writes the
 * key count, then the first object's keys, then every object's values in key order; unPack
 * rebuilds the objects from that layout. Both return null on empty input or a JSONException.
 */
package com.huawei.skytone.base.utils;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json压缩工具类
 *
 */
public class HpackUtil {
    private static final String TAG = "HpackUtil";

    /**
     * JArray包装——编码
     *
     * @param jsonStr Json字符串
     * @return JArray(包含Key和value)
     */
    public static JSONArray packJArray(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        ArrayList<String> keys;
        ArrayList<Object> valueList;
        JSONArray result;
        try {
            JSONArray jArray = new JSONArray(jsonStr);

            if (jArray.length() > 0) {
                // Keys come only from the first object, so every object must have the same keys in
                // the same iteration order, or the values will not line up on unpack.
                keys = getKeys(jArray.getJSONObject(0));
                valueList = new ArrayList<>();

                ArrayList<Object> params;
                for (int i = 0; i < jArray.length(); i++) {
                    params = getValueList(jArray.getJSONObject(i));

                    // An object whose values could not be read is skipped entirely rather than
                    // padded.
                    if (params != null && params.size() > 0) {
                        valueList.addAll(params);
                    }
                }

                // An array whose first object has no keys, or that yields no values at all, gives
                // null.
                if (!ArrayUtils.isEmpty(keys) && !ArrayUtils.isEmpty(valueList)) {
                    result = new JSONArray();
                    // Layout example: [{a:1,b:2},{a:3,b:4}] becomes [2,a,b,1,2,3,4].
                    result.put(keys.size());

                    for (String key : keys) {
                        result.put(key);
                    }

                    for (Object value : valueList) {
                        result.put(value);
                    }

                    return result;
                }
            }
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }

        return null;
    }

    /**
     * JArray包装——解码
     *
     * @param jsonStr 压缩后的Json字符串
     * @return 还原后的JSONObject数组
     */
    public static JSONArray unPack(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        JSONObject tempObject;
        try {
            JSONArray jArray = new JSONArray(jsonStr);
            JSONArray result = new JSONArray();
            int keyCount = jArray.getInt(0);
            // After the count is dropped, the keys occupy indices 0 to keyCount-1 and the values
            // follow, so the length must be a multiple of keyCount.
            jArray.remove(0);
            ArrayList<String> tempKeys = new ArrayList<>();

            for (int i = 0; i < keyCount; i++) {
                tempKeys.add(jArray.getString(i));
            }

            if (jArray.length() % keyCount != 0) {
                return null;
            }

            // The minus one discounts the key row. For [a,b,1,2,3,4], count is 6/2-1=2, and row i
            // reads indices 2(i+1) and 2(i+1)+1, giving {a:1,b:2} and {a:3,b:4}.
            int count = (jArray.length() / keyCount) - 1;

            for (int i = 0; i < count; i++) {
                tempObject = new JSONObject();
                for (int j = 0; j < keyCount; j++) {
                    tempObject.put(tempKeys.get(j), jArray.get(keyCount * (i + 1) + j));
                }
                result.put(tempObject);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 获取JsonObject对应的key列表
     *
     * @param jObject JsonObject对象
     * @return key列表
     */
    private static ArrayList<String> getKeys(JSONObject jObject) {
        if (jObject == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();

        Iterator<String> it = jObject.keys();

        while (it.hasNext()) {
            result.add(it.next());
        }

        return result;
    }

    /***
     * 获取JsonObject对应的值
     *
     * @param jObject JsonObject对象
     * @return 值列表
     */
    private static ArrayList<Object> getValueList(JSONObject jObject) {
        if (jObject == null) {
            return null;
        }

        ArrayList<Object> result = new ArrayList<>();

        Iterator<String> it = jObject.keys();

        while (it.hasNext()) {
            try {
                result.add(jObject.get(it.next()));
            } catch (JSONException e) {
                // Any unreadable value discards the whole list, and packJArray then skips that
                // object.
                return null;
            }
        }

        return result;
    }

}
