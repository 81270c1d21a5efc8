package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.cache.UserConfigCache;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.p40;

public class UserConfigCacheCleanerHubInfo extends D30 {
    public UserConfigCacheCleanerHubInfo() {
        this.group = p40.class;
        // A cleaner entry in group p40, matching the other cleaner entries, built through DD with
        // isSingleton false.
        this.impl = UserConfigCache.UserConfigCacheCleaner.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
