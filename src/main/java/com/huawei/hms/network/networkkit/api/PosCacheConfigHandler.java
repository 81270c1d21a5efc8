package com.huawei.hms.network.networkkit.api;

import android.text.TextUtils;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.config.poscache.PosCacheConfig;

/**
 * Position cache config handler: refills the position areas in place from a parsable payload.
 */
public class PosCacheConfigHandler implements ParametersHandler {
    private static final String TAG = "PosCacheConfigHandler";

    @Override
    public void handle(GetParametersRsp rsp) {
        final String posCacheCfg = rsp.getPosCacheCfg();
        if (TextUtils.isEmpty(posCacheCfg)) {
            return;
        }
        ParametersHandler.saveConfigurable(PosCacheConfig.class, originConfig -> {
            PosCacheConfig config = GsonWrapper.parseObject(posCacheCfg, PosCacheConfig.class);
            if (config == null) {
                LogX.e(TAG, "parse PosCacheConfig failed.");
                return;
            }
            originConfig.getPositionArea().clear();
            originConfig.getPositionArea().addAll(config.getPositionArea());
            originConfig.setPosCacheExpiredThreshold(config.getPosCacheExpiredThreshold());
            originConfig.setPosCacheTime(config.getPosCacheTime());
        });
    }
}
