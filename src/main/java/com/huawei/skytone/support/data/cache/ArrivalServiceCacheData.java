/*
 * Holds an array of ArrivalServiceData and converts it to and from a JSON string. store writes
 * each non-null item's own store string into a JSON array under the key "arrival_services".
 * restore parses that array and rebuilds each element from its string.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.arrival.ArrivalServiceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认权益说明
 *
 */
public class ArrivalServiceCacheData implements Serializable, Storable {
    /**
     * 序列化对象
     */
    private static final long serialVersionUID = 4066781945890413417L;

    private static final String TAG = "ArrivalServiceCacheData";

    private ArrivalServiceData[] arrivalServices;

    /**
     * 获取数组数据
     *
     * @return 权益信息
     */
    public ArrivalServiceData[] getArray() {
        if (this.arrivalServices == null) {
            // Callers never receive null, even before restore has run.
            return new ArrivalServiceData[0];
        }
        // Cloning copies the array itself, so callers cannot replace its slots; the elements are
        // shared.
        return this.arrivalServices.clone();
    }

    @Override
    public String toString() {
        return "ArrivalServiceData=" + this.getArray().length;
    }

    /**
     * 将对象存储成字符串
     *
     * @return 存储字符串
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();

        try {
            if (arrivalServices != null) {
                List<String> array = new ArrayList<>(arrivalServices.length);
                for (ArrivalServiceData item : arrivalServices) {
                    // Null entries are dropped, so a restored array can be shorter than the stored
                    // one.
                    if (item != null) {
                        array.add(item.store());
                    }
                }
                json.put("arrival_services", new JSONArray(array));
            }
            // With no array set, the result is "{}", which restore accepts and leaves the field
            // unchanged.
            return json.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            // Returns null on a JSONException rather than a partial JSON string.
            return null;
        }
    }

    /**
     * 从字符串中恢复对象
     *
     * @param s 字符串
     */
    @Override
    public void restore(String s) {
        if (StringUtils.isEmpty(s)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            // Empty or null input keeps the current array.
            return;
        }
        try {
            JSONObject offer = new JSONObject(s);
            // Without the key, any previously held array is kept.
            if (offer.has("arrival_services")) {
                JSONArray array = offer.getJSONArray("arrival_services");
                List<ArrivalServiceData> arrivalServiceDataList = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    ArrivalServiceData arrivalServiceData = new ArrivalServiceData();
                    arrivalServiceData.restore(array.getString(i));
                    arrivalServiceDataList.add(arrivalServiceData);
                }
                // The field is assigned only after the whole loop, so a JSONException midway
                // leaves the old array in place.
                arrivalServices = arrivalServiceDataList.toArray(
                    new ArrivalServiceData[arrivalServiceDataList.size()]);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException");
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }

}
