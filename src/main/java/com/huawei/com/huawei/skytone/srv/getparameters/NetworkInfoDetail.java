/*
 * Holds rssi and rssnr values bound by fastjson to the keys of the same names. Both start at
 * Integer.MAX_VALUE, so a field absent from the JSON keeps that value instead of 0.
 */
package com.huawei.com.huawei.skytone.srv.getparameters;

import com.alibaba.fastjson.annotation.JSONField;

public class NetworkInfoDetail {
    @JSONField(name = "rssi")
    private int rssi = Integer.MAX_VALUE;
    @JSONField(name = "rssnr")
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
