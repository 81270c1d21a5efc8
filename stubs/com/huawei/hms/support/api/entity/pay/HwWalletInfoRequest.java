// Stand-in for the HMS pay kit (com.huawei.hms.support.api.entity.pay.HwWalletInfoRequest): request of a wallet-info call
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class HwWalletInfoRequest implements IMessageEntity {
}
