/*
 * Holds one order id and its MCC set, and converts them to and from a JSON string through store
 * and restore, e.g. {"id":"o1","mcc_array":["a","b"]}.
 */
package com.huawei.android.vsim.cache;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container of ServiceMccCache
 *
 */
public class ServiceMccCacheData implements Serializable, Storable {
    private static final String TAG = "ServiceMccCacheData";
    private static final long serialVersionUID = 9117423305456430042L;

    /**
     * This field is final and never replaced. The constructor copies the given set into it and
     * restore refills it, so a null argument leaves it empty rather than null.
     */
    private final Set<String> mccSet = new HashSet<>();
    // order id of cache data
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    ServiceMccCacheData(String orderId, Set<String> mccSet) {
        this.orderId = orderId;
        this.mccSet.clear();
        if (mccSet != null) {
            this.mccSet.addAll(mccSet);
        }
    }

    /**
     * Returns the internal set itself, not a copy, so a caller that modifies it changes this
     * entry.
     */
    public Set<String> getMccSet() {
        return mccSet;
    }

    /**
     * Returns null if building the JSON throws; otherwise returns the string with the keys "id"
     * and "mcc_array".
     */
    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", orderId);

            JSONArray array = new JSONArray();
            for (String mcc : mccSet) {
                array.put(mcc);
            }
            jsonObject.put("mcc_array", array);

            LogX.i(TAG, "store mcc set size: " + mccSet.size());
        } catch (JSONException exp) {
            LogX.e(TAG, "Store to JSONObject failed.");
            return null;
        }

        return jsonObject.toString();
    }

    @Override
    public void restore(String storedStr) {
        // The set is emptied first, so an empty input or a parse failure leaves no MCCs from
        // earlier data. In those cases orderId keeps its previous value unless "id" was read
        // before the failure.
        mccSet.clear();
        LogX.d(TAG, "restore");
        if (TextUtils.isEmpty(storedStr)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(storedStr);
            orderId = jsonObj.getString("id");

            if (jsonObj.has("mcc_array")) {
                // The array is reparsed from the string form of the "mcc_array" value. A missing
                // key simply leaves the set empty.
                JSONArray array = new JSONArray(jsonObj.getString("mcc_array"));
                for (int i = 0; i < array.length(); i++) {
                    String mcc = array.getString(i);
                    mccSet.add(mcc);
                }
            }
        } catch (JSONException exp) {
            LogX.d(TAG, "Restore failed! For the JSONException " + exp.getMessage());
            LogX.e(TAG, "Restore failed! For the JSONException");
        }

        LogX.i(TAG, "restore size:" + mccSet.size());
    }
}
