/*
 * Holds a hash version (hver) and a list of notification policies, and converts them to and from
 * JSON. store writes {"hver":…, "policies":[…]} with each element being that policy's own store()
 * string, and restore reads the same shape back, restoring each element through
 * NotificationPolicy.restore.
 */
package com.huawei.android.vsim.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.NotificationPolicy;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知策略缓存数据
 */
public class NotificationPolicyCacheData implements Serializable, Storable {
    private static final String TAG = "NotificationPolicyCacheData";
    private static final long serialVersionUID = 7080510647744086975L;
    private String hver;
    /**
     * The list is created once and never reassigned; the constructor copies into it and
     * getPolicies hands out this same live list.
     */
    private final ArrayList<NotificationPolicy> policies = new ArrayList<>();

    public String getHver() {
        return hver;
    }

    public NotificationPolicyCacheData() {

    }

    /**
     * A null policies argument leaves the list empty rather than failing.
     */
    public NotificationPolicyCacheData(String hver, ArrayList<NotificationPolicy> policies) {
        this.hver = hver;
        this.policies.clear();
        if (policies != null) {
            this.policies.addAll(policies);
        }
    }

    public ArrayList<NotificationPolicy> getPolicies() {
        return policies;
    }

    /**
     * Linear search that returns the first policy whose id equals policyId; an empty id returns
     * null at once.
     */
    public NotificationPolicy getPolicyById(@NonNull String policyId) {
        if (StringUtils.isEmpty(policyId)) {
            return null;
        }

        for (NotificationPolicy policy : policies) {
            if (policyId.equals(policy.getPolicyId())) {
                return policy;
            }
        }
        return null;
    }

    @Override
    public String store() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("hver", hver);

            JSONArray policyArray = new JSONArray();
            for (NotificationPolicy policy : policies) {
                // Each policy is added as its string form, which is why restore reads the elements
                // back with getString(i).
                policyArray.put(policy.store());
            }
            jsonObj.put("policies", policyArray);
        } catch (JSONException e) {
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }
        return jsonObj.toString();
    }

    @Override
    public void restore(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.e(TAG, "Restore NotificationPolicyCacheData failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            hver = jsonObj.getString("hver");
            if (jsonObj.has("policies")) {
                JSONArray jsonArry = jsonObj.getJSONArray("policies");
                int num = jsonArry.length();
                for (int i = 0; i < num; i++) {
                    NotificationPolicy policyPrivate = new NotificationPolicy();
                    policyPrivate.restore(jsonArry.getString(i));
                    policies.add(policyPrivate);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException"); 
            Logger.d(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException: " + e.getMessage());
        }

    }
}
