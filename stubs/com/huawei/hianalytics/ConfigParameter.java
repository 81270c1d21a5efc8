// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.ConfigParameter (analytics SDK, not served; the tree holds some of
// the kit's helper files in this package): one server-side parameter value with its group.
package com.huawei.hianalytics;

public class ConfigParameter {
    public final String value;

    public final String groupId;

    public ConfigParameter(String value, String groupId) {
        this.value = value;
        this.groupId = groupId;
    }
}
