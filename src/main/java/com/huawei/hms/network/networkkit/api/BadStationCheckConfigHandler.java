package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.config.BadStationCheckConfig;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

/**
 * Bad station check config handler: copies a parsable delivered config into BadStationCheckConfig.
 */
public class BadStationCheckConfigHandler implements ParametersHandler {
    private static final String TAG = "BadStationCheckConfigHandler";

    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(BadStationCheckConfig.class, originConfig -> {
            String badStationCheckConfig = rsp.getBadStationCheck();
            LogX.d(TAG, "badStationCheck=" + badStationCheckConfig);
            BadStationCheckConfig config = GsonWrapper.parseObject(badStationCheckConfig, BadStationCheckConfig.class);
            if (config != null) {
                originConfig.copy(config);
            }
        });
    }
}
