// Stand-in for the HMS pay kit (com.huawei.hms.support.api.entity.pay.WalletIntentResp): reply bean filled from JSON by JsonUtil
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class WalletIntentResp implements IMessageEntity {
}
