// Stand-in for the HMS IAP kit (com.huawei.hms.iap.entity.PendingIntentEntity): reply bean filled from JSON by JsonUtil
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class PendingIntentEntity implements IMessageEntity {
    @Packed
    private int returnCode;

    @Packed
    private int accountFlag;

    public int getReturnCode() {
        return returnCode;
    }

    public int getAccountFlag() {
        return accountFlag;
    }
}
