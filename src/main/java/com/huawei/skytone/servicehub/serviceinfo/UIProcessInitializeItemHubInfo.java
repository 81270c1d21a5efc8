/*
 * Adds UIProcessInitializeItem to the ProcessInitializeItem group, alongside
 * ServiceProcessInitializeItem, as a non-singleton created by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ProcessInitializeItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.UIProcessInitializeItem;

public class UIProcessInitializeItemHubInfo extends ServiceHubInfo {
    public UIProcessInitializeItemHubInfo() {
        this.group = ProcessInitializeItem.class;
        this.impl = UIProcessInitializeItem.class;
        // Both ProcessInitializeItem entries share these exact flag and creator settings.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
