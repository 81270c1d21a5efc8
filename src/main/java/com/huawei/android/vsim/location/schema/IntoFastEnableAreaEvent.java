/*
 * Event value holding the MCC of the current country, whether a BSSID matched and whether the move
 * is outbound. The constructor sets all three values, and the setters can replace them later.
 */
package com.huawei.android.vsim.location.schema;

/**
 * 进入快速开启区域事件
 */
public class IntoFastEnableAreaEvent {
    /**
     * bssid是否匹配，true为匹配
     */
    private boolean isBssidMatched;
    /**
     * Country MCC at the time the event is raised, exactly as passed to the constructor; it is not
     * checked or defaulted.
     */
    private String mcc;
    private boolean isOutbounding;

    public void setBssidMatched(boolean bssidMatched) {
        isBssidMatched = bssidMatched;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setOutbounding(boolean outbounding) {
        isOutbounding = outbounding;
    }

    public boolean isBssidMatched() {
        return isBssidMatched;
    }

    public String getMcc() {
        return mcc;
    }

    public boolean isOutbounding() {
        return isOutbounding;
    }

    /**
     * 进入快速开启区域事件构造方法
     *
     * @param mcc             当前所在国家的MCC
     * @param bssidMatched    bssid是否匹配，true为匹配
     * @param isOutbounding   true表示是出境行为
     */
    public IntoFastEnableAreaEvent(String mcc, boolean bssidMatched, boolean isOutbounding) {
        this.mcc = mcc;
        this.isBssidMatched = bssidMatched;
        this.isOutbounding = isOutbounding;
    }
}
