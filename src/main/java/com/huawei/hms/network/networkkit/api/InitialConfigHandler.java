package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.initial.InitialConfig;

/**
 * Initial config handler: copies a delivered initial control config; an empty one keeps the stored one.
 */
public class InitialConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(InitialConfig.class, originConfig -> {
            String initialControl = rsp.getInitialControl();
            if (!StringUtils.isEmpty(initialControl)) {
                InitialConfig config = GsonWrapper.parseObject(initialControl, InitialConfig.class);
                if (config == null) {
                    return;
                }
                originConfig.setDomesticStartupInterval(config.getDomesticStartupInterval());
                originConfig.setOverseaStartupInterval(config.getOverseaStartupInterval());
                originConfig.setDomesticDisperseDuration(config.getDomesticDisperseDuration());
                originConfig.setOverseaDisperseDuration(config.getOverseaDisperseDuration());
            }
        });
    }
}
