/*
 * Holds one per-MCC rule of the IP collection policy: the MCC codes it applies to and a collection
 * proportion. store and restore round-trip it through GsonWrapper, copying the parsed values into
 * this instance.
 */
package com.huawei.android.vsim.interfaces.model;

import androidx.annotation.Keep;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * mcc收集策略字段
 *
 */
@Data
@Keep
public class MccCollectPolicy implements Storable {
    private static final String TAG = "MccCollectPolicy";

    /**
     * MCC列表
     */
    private List<String> mcc = new ArrayList<>();

    /**
     * 采集比例
     */
    private int proportion;

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String storeString) {
        // The list is cleared before validation, so empty or unparsable input leaves no MCCs while
        // proportion keeps its previous value.
        mcc.clear();
        LogX.d(TAG, "restore ");
        if (StringUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        MccCollectPolicy policy = GsonWrapper.parseObject(storeString, MccCollectPolicy.class);
        if (policy == null) {
            return;
        }

        proportion = policy.getProportion();
        // Appends into the existing list instead of replacing it, so references obtained earlier
        // through getMcc see the restored codes.
        mcc.addAll(policy.getMcc());
    }
}
