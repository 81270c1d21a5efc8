package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.p40;

public class UserLabelsCacheCleanerHubInfo extends D30 {
    public UserLabelsCacheCleanerHubInfo() {
        this.group = p40.class;
        // Cleaner entry for UserLabelsCache in group p40; creator is DD and isSingleton stays
        // false like its siblings.
        this.impl = UserLabelsCache.UserLabelsCacheCleaner.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
