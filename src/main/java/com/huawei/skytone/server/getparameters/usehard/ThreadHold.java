/*
 * Fifth JSON layer of the use-hard policy. It links an int signalLevel to a NetworkInfoDetail
 * carrying rssi and rssnr values.
 */
package com.huawei.skytone.server.getparameters.usehard;

import com.google.gson.annotations.SerializedName;

/**
 * the fifth layer json of use hard policy
 *
 */
public class ThreadHold {
    /**
     * Stays null when the JSON omits the key, so callers of getNetworkInfoDetail must check for
     * null before reading rssi or rssnr.
     */
    @SerializedName(value = "networkInfoDetail")
    private NetworkInfoDetail networkInfoDetail;
    @SerializedName(value = "signalLevel")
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
