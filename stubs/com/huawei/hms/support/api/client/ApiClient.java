// Stand-in for the HMS Core SDK base (com.huawei.hms.support.api.client.ApiClient): a connection to HMS Core.
package com.huawei.hms.support.api.client;

public interface ApiClient {
    boolean isConnected();
}
