// Stand-in for the HMS IAP kit (com.huawei.hms.iap.entity.ProductInfoResult): result of a call, filled by its TaskApiCall
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;
import java.util.List;

public class ProductInfoResult extends Result {
    private int returnCode;

    private String errMsg;

    private List<String> productInfoList;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<String> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<String> productInfoList) {
        this.productInfoList = productInfoList;
    }
}
