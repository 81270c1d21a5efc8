// Stand-in for the HMS Core SDK base (com.huawei.hms.core.aidl.IMessageEntity): marks a request/reply bean whose
// @Packed fields travel as JSON (JsonUtil).
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
