// Stand-in for the HMS pay kit (com.huawei.hms.support.api.entity.pay.InternalPayRequest): request of an internal pay call
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class InternalPayRequest implements IMessageEntity {
}
