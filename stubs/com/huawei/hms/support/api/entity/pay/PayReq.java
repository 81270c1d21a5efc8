// Stand-in for the HMS pay kit (com.huawei.hms.support.api.entity.pay.PayReq): a pay request, read field by field by the full-SDK pay task
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;

public class PayReq implements IMessageEntity {
    public String merchantId;

    public String productName;

    public String applicationID;

    public String productDesc;

    public String amount;

    public String requestId;

    public String country;

    public String currency;

    public String sdkChannel;

    public String urlVer;

    public String reservedInfor;

    public String sign;

    public String url;

    public String merchantName;

    public String serviceCatalog;

    public String extReserved;

    public String getProductName() {
        return productName;
    }

    public String getReservedInfor() {
        return reservedInfor;
    }
}
