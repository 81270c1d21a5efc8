// Stand-in for the HMS SNS kit (com.huawei.hms.support.api.entity.sns.internal.UserDataResp): reply bean filled from JSON by JsonUtil
package com.huawei.hms.support.api.entity.sns.internal;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class UserDataResp implements IMessageEntity {
}
