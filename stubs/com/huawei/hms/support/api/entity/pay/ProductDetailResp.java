// Stand-in for the HMS pay kit (com.huawei.hms.support.api.entity.pay.ProductDetailResp): reply bean of a
// product-detail call.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

import java.util.List;

public class ProductDetailResp implements IMessageEntity {
    @Packed
    public int returnCode;

    @Packed
    public String errMsg;

    @Packed
    public String requestId;

    @Packed
    public List<String> productList;

    @Packed
    public List<String> failList;

    public String getRequestId() {
        return requestId;
    }

    public List<String> getProductList() {
        return productList;
    }

    public List<String> getFailList() {
        return failList;
    }
}
