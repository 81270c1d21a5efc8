// Stand-in for the NB data service SDK's com.huawei.nb.client.ServiceConnectCallback (device data service SDK, not
// served).
package com.huawei.nb.client;

public interface ServiceConnectCallback {
    void onConnect();

    void onDisconnect();
}
