/*
 * Binds SkytoneServerImpl to the SkytoneServer group and marks the entry as a singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SkytoneServer;
import com.huawei.hms.network.networkkit.api.SkytoneServerImpl;

public class SkytoneServerImplHubInfo extends ServiceHubInfo {
    public SkytoneServerImplHubInfo() {
        this.group = SkytoneServer.class;
        this.impl = SkytoneServerImpl.class;
        this.isSingleton = true;
        // The singleton flag and the creator are set independently, and this entry pairs true with
        // DefaultHubCreator.
        this.creator = DefaultHubCreator.class;
    }
}
