/*
 * Result carrying an account flag and a return code, both plain ints that read 0 until set, on top
 * of the state inherited from Result.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;

public class IsEnvReadyResult extends Result {
    private int accountFlag;
    private int returnCode;

    public int getAccountFlag() {
        return this.accountFlag;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public void setAccountFlag(int accountFlag) {
        this.accountFlag = accountFlag;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
