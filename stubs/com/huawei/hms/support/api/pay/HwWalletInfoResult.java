// Stand-in for the HMS pay kit (com.huawei.hms.support.api.pay.HwWalletInfoResult): result of a call, filled by its TaskApiCall
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;

public class HwWalletInfoResult extends Result {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
