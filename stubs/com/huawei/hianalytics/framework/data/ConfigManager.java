// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.framework.data.ConfigManager (analytics SDK, not served):
// no framework configuration is registered here, so every lookup answers null.
package com.huawei.hianalytics.framework.data;

import com.huawei.hianalytics.framework.policy.IStoragePolicy;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public HAFrameworkConfigInfo getHAFrameworkConfigInfo(String tag) {
        return null;
    }

    public IStoragePolicy getPolicy(String tag) {
        return null;
    }
}
