// Stand-in for the HMS network kit's netdiag (info.SignalInfoImpl): signal strengths at one moment.
package com.huawei.hms.framework.netdiag.info;

public class SignalInfoImpl implements SignalInfoMetrics {
    private int wifiSignalStrength;

    private int mobileSignalStrength;

    private long signalTimeStamp;

    public void setWifiSignalStrength(int wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
    }

    public void setMobileSignalStrength(int mobileSignalStrength) {
        this.mobileSignalStrength = mobileSignalStrength;
    }

    public void setSignalTimeStamp(long signalTimeStamp) {
        this.signalTimeStamp = signalTimeStamp;
    }

    @Override
    public long getSignalTimeStamp() {
        return signalTimeStamp;
    }
}
