/*
 * Holds an ordered list of TryPolicy objects and stores it as JSON through GsonWrapper. The
 * current policy is the first entry whose isValid returns true. onTrialSuccess and
 * deleteCurrTryPolicy both act on that entry, and recoverAllLimits resets every entry's try limit.
 * The list field is final, so restore appends into it instead of replacing it.
 */
package com.huawei.android.vsim.cache;

import com.google.gson.JsonSyntaxException;
import com.huawei.hive.codec.TypeToken;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.support.data.model.TryPolicy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 试用策略列表的缓存数据
 *
 */
@Data
public class TrialPolicyCacheData implements Storable {
    private static final String TAG = "TrialPolicyCacheData";

    private final List<TryPolicy> infoList = new ArrayList<>();

    public TrialPolicyCacheData(List<TryPolicy> policyList) {
        // Null or empty input leaves the list empty, so getFirstAvailablePolicy then returns null.
        if (policyList != null && !policyList.isEmpty()) {
            infoList.addAll(policyList);
        }
    }

    public TryPolicy getFirstAvailablePolicy() {
        for (TryPolicy policy : infoList) {
            if (policy.isValid()) {
                return policy;
            }
        }
        return null;
    }

    public void recoverAllLimits() {
        for (TryPolicy policy : infoList) {
            policy.recoverTryLimit();
        }
    }

    public void onTrialSuccess() {
        TryPolicy policy = getFirstAvailablePolicy();
        if (policy == null) {
            return;
        }
        policy.onTrialSuccess();
    }

    public void deleteCurrTryPolicy() {
        TryPolicy policy = getFirstAvailablePolicy();
        if (policy == null) {
            return;
        }
        // After the removal, the next valid entry becomes the current policy.
        infoList.remove(policy);
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(infoList);
    }

    @Override
    public void restore(String data) {
        try {
            Type type = new TypeToken<List<TryPolicy>>() {}.getType();
            List<TryPolicy> list = (List<TryPolicy>) GsonWrapper.parseComplexObject(data, type);
            // A null parse result leaves the list unchanged.
            if (list == null) {
                LogX.i(TAG, "restore TrialPolicyCacheData null, return.");
                return;
            }
            // Parsed entries are appended after any already present.
            this.infoList.addAll(list);
        } catch (JsonSyntaxException e) {
            LogX.e(TAG, "restore TrialPolicyCacheData failed.");
            LogX.d(TAG, "exception: " + e.getMessage());
        }
    }
}
