// Stand-in for the HMS IAP kit (com.huawei.hms.iap.entity.g): obfuscated reply bean of a purchase-intent call
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class g implements IMessageEntity {
    @Packed
    private int returnCode;

    @Packed
    private String errMsg;

    @Packed
    private String paymentData;

    @Packed
    private String paymentSignature;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentSignature() {
        return paymentSignature;
    }
}
