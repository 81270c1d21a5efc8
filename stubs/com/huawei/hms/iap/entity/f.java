// Stand-in for the HMS IAP kit (com.huawei.hms.iap.entity.f): obfuscated reply bean of a product-info call
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import java.util.List;

public class f implements IMessageEntity {
    @Packed
    private int returnCode;

    @Packed
    private String errMsg;

    @Packed
    private List<String> productInfoList;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<String> getProductInfoList() {
        return productInfoList;
    }
}
