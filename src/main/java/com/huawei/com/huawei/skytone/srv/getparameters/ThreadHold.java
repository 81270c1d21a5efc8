/*
 * fastjson model for one threshold entry, holding a NetworkInfoDetail under "networkInfoDetail"
 * and an int under "signalLevel". Policy keeps a list of these, and without setter calls the
 * detail is null and signalLevel is 0.
 */
package com.huawei.com.huawei.skytone.srv.getparameters;

import com.alibaba.fastjson.annotation.JSONField;

public class ThreadHold {
    @JSONField(name = "networkInfoDetail")
    private NetworkInfoDetail networkInfoDetail;
    @JSONField(name = "signalLevel")
    private int signalLevel;

    public void setNetworkInfoDetail(NetworkInfoDetail networkInfoDetail) {
        this.networkInfoDetail = networkInfoDetail;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public NetworkInfoDetail getNetworkInfoDetail() {
        return networkInfoDetail;
    }
}
