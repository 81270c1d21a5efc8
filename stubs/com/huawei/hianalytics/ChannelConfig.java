// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.ChannelConfig (analytics SDK, not served; the tree holds some of
// the kit's helper files in this package): per-channel configuration.
package com.huawei.hianalytics;

public class ChannelConfig {
    public boolean idPairEnabled;
}
