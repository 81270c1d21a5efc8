/*
 * Fourth JSON layer of the use-hard policy: an int mode with its list of ThreadHold entries.
 */
package com.huawei.skytone.server.getparameters.usehard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * the fourth layer json of use hard policy
 *
 */
public class Policy {
    @SerializedName(value = "mode")
    private int mode;
    /**
     * The JSON key is spelled "threadhold" and must match the input exactly. The Java field can be
     * renamed freely because the annotation fixes the key.
     */
    @SerializedName(value = "threadhold")
    private List<ThreadHold> threadHoldList;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setThreadHoldList(List<ThreadHold> threadHoldList) {
        this.threadHoldList = threadHoldList;
    }

    public int getMode() {
        return mode;
    }

    public List<ThreadHold> getThreadHoldList() {
        return threadHoldList;
    }
}
