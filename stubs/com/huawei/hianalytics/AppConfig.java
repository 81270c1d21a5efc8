// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.AppConfig (analytics SDK, not served; the tree holds some of
// the kit's helper files in this package): per-app configuration.
package com.huawei.hianalytics;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    private final Map<String, ChannelConfig> channelConfigs = new HashMap<>();

    public ChannelConfig getChannelConfig(String channel) {
        return channelConfigs.get(channel);
    }
}
