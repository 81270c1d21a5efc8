// Stand-in for the HMS Core SDK base (com.huawei.hms.common.internal.AnyClient): a client that TaskApiCalls run on.
package com.huawei.hms.common.internal;

public interface AnyClient {
}
