package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.cache.UserConfigCache;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.E40;

public class UserConfigCacheHubInfo extends D30 {
    public UserConfigCacheHubInfo() {
        this.group = E40.class;
        this.impl = UserConfigCache.class;
        this.isSingleton = false;
        // Uses its own UserConfigCache.Creator instead of DD, so construction follows that nested
        // class.
        this.creator = UserConfigCache.Creator.class;
    }
}
