package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.E40;

public class UserLabelsCacheHubInfo extends D30 {
    public UserLabelsCacheHubInfo() {
        this.group = E40.class;
        this.impl = UserLabelsCache.class;
        this.isSingleton = false;
        // Creator is UserLabelsCache.Creator rather than DD, so changing construction means
        // editing that class.
        this.creator = UserLabelsCache.Creator.class;
    }
}
