/*
 * Singleton that supplies the card-switch policy. A policy held by SwitchPolicyCache takes
 * priority; otherwise it requests a cache update and falls back to a preset decoded from a raw
 * resource. The decoded preset is kept in the policy field, which setPolicy can also replace, so
 * later fallbacks reuse it instead of reparsing.
 */
package com.huawei.android.vsim.logic.slaveabnormal.switchpolicy;

import android.text.TextUtils;

import com.huawei.android.vsim.cache.SwitchPolicyCache;
import com.huawei.android.vsim.cache.SwitchPolicyCacheData;
import com.huawei.android.vsim.logic.slaveabnormal.model.BasePolicy;
import com.huawei.skytone.R;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 切副卡策略单例
 */
public final class SwitchCardPolicyProcessor {

    private static final String TAG = "SwitchCardPolicyProcessor";
    private static final SwitchCardPolicyProcessor INSTANCE = new SwitchCardPolicyProcessor();

    private BasePolicy policy;

    public BasePolicy getPolicy() {
        return policy;
    }

    public void setPolicy(BasePolicy policy) {
        this.policy = policy;
    }

    private SwitchCardPolicyProcessor() {
    }

    public static SwitchCardPolicyProcessor getInstance() {
        return INSTANCE;
    }

    public BasePolicy getSwitchPolicy() {
        SwitchPolicyCacheData data = SwitchPolicyCache.getInstance().getCacheDataWithoutCheck();
        if (data != null) {
            BasePolicy cachedPolicy = data.getPolicy();
            if (cachedPolicy != null) {
                LogX.d(TAG, "getSwitchPolicy from cache.");
                return cachedPolicy;
            }
        }
        LogX.i(TAG, "getSwitchPolicy update cache.");
        // The update request does not change this call's result, which always comes from the
        // preset path when the cache has no policy.
        SwitchPolicyCache.getInstance().tryToUpdate(8);
        return getSwitchPolicyFromPreset();
    }

    public BasePolicy getSwitchPolicyFromPreset() {
        LogX.i(TAG, "getSwitchPolicy from preset.");
        // Any non-null policy, whether decoded earlier or set from outside, is returned without
        // reading the resource again.
        if (policy != null) {
            LogX.i(TAG, "getSwitchPolicy from preset.");
            return policy;
        }
        String content = getPreset();
        // Nothing is stored on an empty resource, so each later call reads it again.
        if (TextUtils.isEmpty(content)) {
            LogX.e(TAG, "preset data is null.");
            return null;
        }

        try {
            LogX.i(TAG, "getSwitchPolicy, parse preset.");
            policy = BasePolicy.decode(new JSONObject(content));
        } catch (JSONException e) {
            LogX.e(TAG, "getSwitchPolicy jsonException.");
            // On a parse failure the field keeps its previous null value, so the next call retries
            // the decode.
            return null;
        }
        return policy;
    }

    private static String getPreset() {
        return ResUtils.getRawString(R.raw.switch_card_preset);
    }
}
