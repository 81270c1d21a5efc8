/*
 * Sixth JSON layer of the use-hard policy, holding two int signal values, rssi and rssnr.
 */
package com.huawei.skytone.server.getparameters.usehard;

import com.google.gson.annotations.SerializedName;

/**
 * the sixth layer json of use hard policy
 *
 */
public class NetworkInfoDetail {
    /**
     * Both fields default to Integer.MAX_VALUE, so a key absent from the JSON stays apart from
     * ordinary values such as 0.
     */
    @SerializedName(value = "rssi")
    private int rssi = Integer.MAX_VALUE;
    @SerializedName(value = "rssnr")
    private int rssnr = Integer.MAX_VALUE;

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setRssnr(int rssnr) {
        this.rssnr = rssnr;
    }

    public int getRssi() {
        return rssi;
    }

    public int getRssnr() {
        return rssnr;
    }
}
