// Stand-in for the HMS network kit's netdiag (info.NetworkInfoMetrics): the network state at one moment.
package com.huawei.hms.framework.netdiag.info;

public interface NetworkInfoMetrics {
    long getNetworkTimeStamp();
}
