package com.huawei.hms.network.networkkit.api;

import android.text.TextUtils;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.config.suppressconcussion.SuppressConcussionConfig;

/**
 * Suppress concussion config handler: refills the enabled areas in place from a parsable payload.
 */
public class SuppressConcussionConfigHandler implements ParametersHandler {
    private static final String TAG = "SuppressConcussionConfigHandler";

    @Override
    public void handle(GetParametersRsp rsp) {
        final String suppressConcussion = rsp.getSuppressConcussion();
        if (TextUtils.isEmpty(suppressConcussion)) {
            return;
        }
        ParametersHandler.saveConfigurable(SuppressConcussionConfig.class, originConfig -> {
            SuppressConcussionConfig config = GsonWrapper.parseObject(suppressConcussion, SuppressConcussionConfig.class);
            if (config == null) {
                LogX.e(TAG, "parse SuppressConcussionConfig failed.");
                return;
            }
            originConfig.getEnableAreas().clear();
            originConfig.getEnableAreas().addAll(config.getEnableAreas());
            originConfig.setMinAccuracy(config.getMinAccuracy());
            originConfig.setProbeTime(config.getProbeTime());
        });
    }
}
