/*
 * Wraps one BasePolicy for the switch policy cache and converts it to and from a JSON string. Its
 * single field "base_policy" holds the policy's own stored string. The constructor substitutes an
 * empty BasePolicy for null, but setPolicy can still set null.
 */
package com.huawei.android.vsim.cache;

import android.text.TextUtils;

import com.huawei.android.vsim.logic.slaveabnormal.model.BasePolicy;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换策略的缓存数据
 *
 */
public class SwitchPolicyCacheData implements Serializable, Storable {
    private static final long serialVersionUID = 9064328846257372486L;

    private static final String TAG = "SwitchPolicyCacheData";

    // 切换策略
    private BasePolicy policy;

    public SwitchPolicyCacheData(BasePolicy policy) {
        if (policy == null) {
            this.policy = new BasePolicy();
        } else {
            this.policy = policy;
        }
    }

    @Override
    public String store() {
        JSONObject root = new JSONObject();
        try {
            // When the policy's stored string is null, the field is omitted and the result is
            // "{}".
            if (policy != null && policy.store() != null) {
                root.put("base_policy", policy.store());
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Store SwitchPolicyCacheData to JSONObject failed for JSONException.");
            return null;
        }
        return root.toString();
    }

    @Override
    public void restore(String data) {
        // Null or empty input leaves the current policy untouched.
        if (TextUtils.isEmpty(data)) {
            LogX.e(TAG, "Restore SwitchPolicyCacheData failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject root = new JSONObject(data);
            // A fresh BasePolicy replaces the old one first; a missing field passes optString's
            // empty string to BasePolicy.restore.
            policy = new BasePolicy();
            policy.restore(root.optString("base_policy"));
        }catch (JSONException e) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() +" failed!");
        }
    }

    public BasePolicy getPolicy() {
        return policy;
    }

    public void setPolicy(BasePolicy policy) {
        this.policy = policy;
    }
}
