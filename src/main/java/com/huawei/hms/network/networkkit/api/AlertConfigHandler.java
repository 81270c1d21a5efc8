package com.huawei.hms.network.networkkit.api;

import com.google.gson.reflect.TypeToken;
import com.huawei.android.vsim.alert.config.AlertConfig;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import java.util.ArrayList;
import java.util.List;

/**
 * Alert config handler: keeps the marketing-forbidden PLMN list of the response in AlertConfig.
 */
public class AlertConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(AlertConfig.class, originConfig -> {
            List<String> plmnList = GsonWrapper.parseComplexObject(rsp.getMarketingForbidPLMNs(),
                new TypeToken<List<String>>() {
                }.getType());
            if (plmnList == null) {
                plmnList = new ArrayList<>();
            }
            originConfig.setForbidPlmns(plmnList);
        });
    }
}
