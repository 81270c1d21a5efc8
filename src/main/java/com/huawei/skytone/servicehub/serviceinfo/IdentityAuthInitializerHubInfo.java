/*
 * Lists IdentityAuthInit's nested Initializer class under the VSimInitialer group of a
 * ServiceHubInfo, setting isSingleton to false and creator to DefaultHubCreator, as
 * FileDownloaderInitialerHubInfo does for its own Initializer.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.IdentityAuthInit;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class IdentityAuthInitializerHubInfo extends ServiceHubInfo {

    public IdentityAuthInitializerHubInfo() {
        this.group = VSimInitialer.class;
        this.impl = IdentityAuthInit.Initializer.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
