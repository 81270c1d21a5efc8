package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.outbound.sms.SmsConfig;
import com.huawei.skytone.framework.utils.StringUtils;

/**
 * SMS config handler: template update mode (when given) and change process interval.
 */
public class SmsConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(SmsConfig.class, originConfig -> {
            final String mode = rsp.getSmMode();
            if (!StringUtils.isEmpty(mode)) {
                originConfig.setSmsTemplateUpdMode(mode);
            }
            originConfig.setSmsChangeProcInterval(rsp.getSmsChangeProcInterval());
        });
    }
}
