package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.support.controller.QueryDataProviderController;

/**
 * UI policy data handler: the read time of the UI agreement, when above zero.
 */
public class QueryUIPolicyDataHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        final int readUIAgreementTime = rsp.getReadUIAgreementTime();
        if (readUIAgreementTime > 0) {
            ParametersHandler.saveConfigurable(QueryDataProviderController.QueryUIPolicyData.class,
                uiData -> uiData.setReadUIAgreementTime(readUIAgreementTime));
        }
    }
}
