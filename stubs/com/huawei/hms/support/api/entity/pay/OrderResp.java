// Stand-in for the HMS pay kit (com.huawei.hms.support.api.entity.pay.OrderResp): reply bean filled from JSON by JsonUtil
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class OrderResp implements IMessageEntity {
    @Packed
    private int returnCode;

    @Packed
    private String returnDesc;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }
}
