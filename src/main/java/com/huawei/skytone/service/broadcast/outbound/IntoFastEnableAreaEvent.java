/*
 * Event raised on entering a fast-enable area, carrying that area's MCC, whether it matched the
 * current BSSID, and an outbounding flag. It is filled either by the three-argument constructor or
 * by the no-argument one followed by setters.
 */
package com.huawei.skytone.service.broadcast.outbound;

import com.huawei.skytone.event.BaseEvent;

/**
 * 进入FastEnableArea事件
 */
public class IntoFastEnableAreaEvent extends BaseEvent {
    private static final long serialVersionUID = 1718777620205395631L;

    /**
     * 进入的fastEnableArea是否匹配当前bssid
     */
    private boolean isBssidMatched;

    /**
     * fastEnableArea对应的mcc
     */
    private String mcc;

    private boolean isOutbounding;

    public void setBssidMatched(boolean bssidMatched) {
        this.isBssidMatched = bssidMatched;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setOutbounding(boolean outbounding) {
        this.isOutbounding = outbounding;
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
     * Leaves mcc null and both flags false until the setters run.
     */
    public IntoFastEnableAreaEvent() {
    }

    public IntoFastEnableAreaEvent(String mcc, boolean bssidMatched, boolean outbounding) {
        this.mcc = mcc;
        this.isBssidMatched = bssidMatched;
        this.isOutbounding = outbounding;
    }
}
