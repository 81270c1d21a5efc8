/*
 * Holds the outcome of a consume call: the consumed purchase data with its signature, an error
 * message and an integer return code, alongside whatever status the Result base class keeps. The
 * fields are plain mutable values with no validation.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;

public class ConsumeOwnedPurchaseResult extends Result {
    private String consumePurchaseData;
    private String dataSignature;
    private String errMsg;
    /**
     * Reads 0 until setReturnCode is called.
     */
    private int returnCode;

    public String getConsumePurchaseData() {
        return this.consumePurchaseData;
    }

    public String getDataSignature() {
        return this.dataSignature;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public void setConsumePurchaseData(String consumePurchaseData) {
        this.consumePurchaseData = consumePurchaseData;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
