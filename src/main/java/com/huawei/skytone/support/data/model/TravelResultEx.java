/*
 * Pairs a TravelResult with a flag telling whether a server request for it is still running, so a
 * missing result can be told apart from one still pending.
 */
package com.huawei.skytone.support.data.model;

import java.io.Serializable;

/**
 * TravelResult二次封装
 *
 */
public class TravelResultEx implements Serializable {

    private static final long serialVersionUID = -7560721770250270330L;

    /**
     * 出行助手信息
     */
    private TravelResult travelResult;
    /**
     * 当前是否在请求
     */
    private boolean serverRequesting;

    public void setServerRequesting(boolean serverRequesting) {
        this.serverRequesting = serverRequesting;
    }

    public void setTravelResult(TravelResult travelResult) {
        this.travelResult = travelResult;
    }

    public TravelResult getTravelResult() {
        return travelResult;
    }

    /**
     * Stays false until setServerRequesting(true) is called.
     */
    public boolean isServerRequesting() {
        return serverRequesting;
    }
}
