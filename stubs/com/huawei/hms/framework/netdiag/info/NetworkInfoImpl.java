// Stand-in for the HMS network kit's netdiag (info.NetworkInfoImpl): the network state at one moment.
package com.huawei.hms.framework.netdiag.info;

import android.net.NetworkInfo;

public class NetworkInfoImpl implements NetworkInfoMetrics {
    private int networkType;

    private NetworkInfo.DetailedState networkStatus;

    private long networkTimeStamp;

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setNetworkStatus(NetworkInfo.DetailedState networkStatus) {
        this.networkStatus = networkStatus;
    }

    public void setNetworkTimeStamp(long networkTimeStamp) {
        this.networkTimeStamp = networkTimeStamp;
    }

    @Override
    public long getNetworkTimeStamp() {
        return networkTimeStamp;
    }
}
