/*
 * Holds a weather type code and the URL of its icon, and converts them to and from a JSON string
 * with the keys "type" and "imageURL". store and restore implement the Storable pair for
 * persistence. decode builds a fresh instance from the same format but throws instead of logging.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气图标类
 *
 */
public class WeatherIconInfo implements Serializable, Storable {
    private static final String TAG = "WeatherIconInfo";

    private static final long serialVersionUID = -604988228297531560L;

    /**
     * 天气类型
     */
    private int type;

    /**
     * 天气ICON URL
     */
    private String imageUrl;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Throws JSONException on malformed text or when either key is missing, so the caller must
     * handle a failed parse.
     */
    public static WeatherIconInfo decode(String res) throws JSONException {
        JSONObject jsonObject = new JSONObject(res);

        WeatherIconInfo obj = new WeatherIconInfo();
        obj.type = jsonObject.getInt("type");
        obj.imageUrl = jsonObject.getString("imageURL");
        return obj;
    }

    @Override
    public String store() {
        // Returns null instead of throwing when building the JSON fails. In org.json, putting a
        // null imageUrl drops the key rather than writing a null.
        JSONObject store = new JSONObject();
        try {
            store.put("type", type);
            store.put("imageURL", imageUrl);
            return store.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "WeatherIconInfo Store to JSONObject failed for JSONException: ");
            return null;
        }
    }

    @Override
    public void restore(String store) {
        // Empty or null input only logs, leaving both fields at their current values.
        if (TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore WeatherIconInfo failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jsonStore = new JSONObject(store);
            // type is assigned before imageURL is read. If imageURL is missing, the object keeps
            // the new type alongside the old URL.
            this.type = jsonStore.getInt("type");
            this.imageUrl = jsonStore.getString("imageURL");
        } catch (JSONException e) {
            Logger.e(TAG, "WeatherIconInfo Restore failed! For the JSONException.");
        }
    }
}
