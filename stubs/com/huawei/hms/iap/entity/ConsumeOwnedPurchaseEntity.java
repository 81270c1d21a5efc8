// Stand-in for the HMS IAP kit (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseEntity): reply bean filled from JSON by JsonUtil
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class ConsumeOwnedPurchaseEntity implements IMessageEntity {
    @Packed
    private int returnCode;

    @Packed
    private String errMsg;

    @Packed
    private String consumePurchaseData;

    @Packed
    private String dataSignature;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getConsumePurchaseData() {
        return consumePurchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }
}
