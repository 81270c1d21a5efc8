// Stand-in for the HMS Core SDK base (com.huawei.hms.core.aidl.AbstractMessageEntity): base class of message beans.
package com.huawei.hms.core.aidl;

public abstract class AbstractMessageEntity implements IMessageEntity {
}
