/*
 * Value object for user labels, a probability and an expiry time. It is also a BaseEvent, so
 * UserLabelsCache can post it on the EventBus. store writes a JSON object with the keys labels,
 * probability and expire, and restore reads the same keys back. Label arrays are cloned on the way
 * in and out, so holders cannot change the stored labels through an array they passed or received.
 */
package com.huawei.android.vsim.cache;

import android.text.TextUtils;

import com.huawei.skytone.event.BaseEvent;
import com.huawei.skytone.event.Behavioral;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户标签数据缓存
 *
 */
public class UserLabelsCacheData extends BaseEvent implements Serializable, Storable, Behavioral {
    private static final long serialVersionUID = 9179674531718963828L;

    private static final String TAG = "UserLabelsCacheData";

    private int[] labels;

    private float probability;

    private long expire;

    /**
     * 获取用户概率
     *
     * @return float 用户概率
     */
    public float getProbability() {
        return probability;
    }

    /**
     * 获取过期时间
     *
     * @return long 过期时间
     */
    public long getExpire() {
        return expire;
    }

    /**
     * Leaves labels null, which getLabels reports as an empty array; restore fills the fields
     * later.
     */
    public UserLabelsCacheData() {
    }

    public UserLabelsCacheData(int[] labels, float probability, long expire) {
        if (labels == null) {
            this.labels = new int[0];
        } else {
            this.labels = labels.clone();
        }
        this.probability = probability;
        this.expire = expire;
    }


    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            object.put("labels", new JSONArray(labels));
            object.put("probability", probability);
            object.put("expire", expire);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: ");
            Logger.d(TAG, "Details: " + e.getMessage());
            // A JSON failure gives null instead of a string.
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String cacheString) {
        if (TextUtils.isEmpty(cacheString)) {
            Logger.e(TAG, "Restore UserLabelsCacheData failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject object = new JSONObject(cacheString);
            // Labels are replaced only when the key exists. A missing probability becomes NaN
            // through optDouble. A missing or non-numeric expire throws and is caught, so expire
            // keeps its old value while labels and probability are already set.
            if (object.has("labels")) {
                labels = decodeJSONArray(object.getJSONArray("labels"));
            }
            this.probability = (float) object.optDouble("probability");
            this.expire = object.getLong("expire");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException");
            Logger.d(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException: " + e.getMessage());
        }
    }

    private static int[] decodeJSONArray(JSONArray array) throws JSONException {
        if (array == null) {
            return new int[0];
        }
        int[] result = new int[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getInt(i);
        }
        return result;
    }

    /**
     * 获取用户标签
     *
     * @return 用户标签
     */
    public int[] getLabels() {
        return labels == null ? new int[0] : labels.clone();
    }

    /**
     * 用户标签是否过期
     *
     * @return boolean true 过期
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // expire is compared with epoch milliseconds, so the default 0 counts as expired, and an
        // expire equal to now does not.
        return expire < now;
    }
}
