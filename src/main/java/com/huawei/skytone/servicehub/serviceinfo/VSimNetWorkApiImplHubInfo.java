/*
 * Fills in one ServiceHubInfo entry that pairs VSimNetworkApiImpl with the VSimNetworkApi group,
 * non-singleton, created through DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimNetworkApi;
import com.huawei.hms.network.networkkit.api.VSimNetworkApiImpl;

/**
 * The class name spells NetWork while the group and impl use Network.
 */
public class VSimNetWorkApiImplHubInfo extends ServiceHubInfo {
    public VSimNetWorkApiImplHubInfo() {
        this.group = VSimNetworkApi.class;
        this.impl = VSimNetworkApiImpl.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
