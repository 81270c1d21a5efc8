// Stand-in for the HMS Core SDK base (com.huawei.hms.common.internal.ClientSettings): settings handed to a client.
package com.huawei.hms.common.internal;

public class ClientSettings {
}
