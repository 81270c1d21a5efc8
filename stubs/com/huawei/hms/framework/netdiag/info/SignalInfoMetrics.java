// Stand-in for the HMS network kit's netdiag (info.SignalInfoMetrics): signal strengths at one moment.
package com.huawei.hms.framework.netdiag.info;

public interface SignalInfoMetrics {
    long getSignalTimeStamp();
}
