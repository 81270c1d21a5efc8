/*
 * fastjson model for one policy entry, holding an int mode under "mode" and a list of ThreadHold
 * entries under "threadhold". The list stays null and mode stays 0 when unset.
 */
package com.huawei.com.huawei.skytone.srv.getparameters;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Policy {
    @JSONField(name = "mode")
    private int mode;
    @JSONField(name = "threadhold")


    private List<ThreadHold> threadHoldList;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setThreadHoldList(List<ThreadHold> thresholdList) {
        this.threadHoldList = thresholdList;
    }

    public int getMode() {
        return mode;
    }

    public List<ThreadHold> getThreadHoldList() {
        return threadHoldList;
    }
}
