// Stand-in for the HMS pay kit (com.huawei.hms.support.api.entity.pay.PayResp): reply bean of a pay call.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class PayResp implements IMessageEntity {
    @Packed
    public int retCode;
}
