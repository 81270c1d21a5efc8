/*
 * Holds a weather type code and a temperature description string. It round-trips them through a
 * JSON string with the keys "type" and "temperature" via the Storable store and restore pair. A
 * failure in either direction is logged rather than thrown.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气封装类
 *
 */
public class WeatherInfo implements Serializable, Storable {
    private static final String TAG = "WeatherInfo";

    private static final long serialVersionUID = 6679806566512803296L;

    /**
     * 天气类型
     */
    private int type;

    /**
     * 温度描述字符串
     */
    private String temperature;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    @Override
    public String store() {
        // Returns null when building the JSON fails. A null temperature leaves its key out of the
        // output.
        JSONObject store = new JSONObject();
        try {
            store.put("type", type);
            store.put("temperature", temperature);
            return store.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }
    }

    @Override
    public void restore(String store) {
        // Empty or null input only logs; both fields keep their previous values.
        if (TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore WeatherInfo failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jsonStore = new JSONObject(store);
            // Fields are set one at a time. If "temperature" is missing, the new type has already
            // replaced the old one before the error is logged.
            this.type = jsonStore.getInt("type");
            this.temperature = jsonStore.getString("temperature");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
        }
    }
}
