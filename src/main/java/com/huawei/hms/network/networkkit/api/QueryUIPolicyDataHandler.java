package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.support.controller.QueryDataProviderController;

/**
 * UI policy data handler: the read time of the UI agreement, when above zero.
 */
public class QueryUIPolicyDataHandler implements W60 {
    @Override
    public void a(GetParametersRsp rsp) {
        final int readUIAgreementTime = rsp.getReadUIAgreementTime();
        if (readUIAgreementTime > 0) {
            W60.b(QueryDataProviderController.QueryUIPolicyData.class,
                uiData -> uiData.setReadUIAgreementTime(readUIAgreementTime));
        }
    }
}
