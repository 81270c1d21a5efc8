/*
 * fastjson model holding the useHard flag, collectDuration, leastSignalCount and a list of
 * MccPolicy entries. Those entries in turn nest Policy, ThreadHold and NetworkInfoDetail. The JSON
 * key "useHard" binds to the field usedHard, and every int field defaults to 0.
 */
package com.huawei.com.huawei.skytone.srv.getparameters;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UseHardPolicy {
    @JSONField(name = "useHard")
    private int usedHard;

    @JSONField(name = "collectDuration")
    private int collectDuration;

    @JSONField(name = "leastSignalCount")
    private int leastSignalCount;

    @JSONField(name = "mccPolicy")
    private List<MccPolicy> mccPolicyList;

    public void setCollectDuration(int collectDuration) {
        this.collectDuration = collectDuration;
    }

    public void setLeastSignalCount(int leastSignalCount) {
        this.leastSignalCount = leastSignalCount;
    }

    public void setMccPolicyList(List<MccPolicy> mccPolicyList) {
        this.mccPolicyList = mccPolicyList;
    }

    public void setUsedHard(int usedHard) {
        this.usedHard = usedHard;
    }

    public int getUsedHard() {
        return usedHard;
    }

    public int getCollectDuration() {
        return collectDuration;
    }

    public int getLeastSignalCount() {
        return leastSignalCount;
    }

    public List<MccPolicy> getMccPolicyList() {
        return mccPolicyList;
    }

    /**
     * Any nonzero value counts as true, for example 1 or -1. Only 0 gives false, and 0 is also the
     * value when the key is absent.
     */
    public boolean isUsedHard() {
        return usedHard != 0;
    }
}
