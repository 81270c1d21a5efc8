/*
 * Top JSON layer of the use-hard policy. It holds an on/off flag, a collection interval, a minimum
 * sample count, and the list of MccPolicy entries below it. Every field defaults to 0 or null when
 * absent.
 */
package com.huawei.skytone.server.getparameters.usehard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * use hard policy
 *
 */
public class UseHardPolicy {
    /**
     * The JSON key "useHard" maps onto the field usedHard, so the key and the field names differ
     * on purpose here.
     */
    @SerializedName(value = "useHard")
    private int usedHard; /* 是否生效 0:关闭 1:打开 ，默认值：0 */
    @SerializedName(value = "collectDuration")
    private int collectDuration; /* 采集信号的时间间隔 */
    @SerializedName(value = "leastSignalCount")
    private int leastSignalCount; /* 最少采集信息的次数 */
    @SerializedName(value = "mccPolicy")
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

    public List<MccPolicy> getMccPolicyList() {
        return mccPolicyList;
    }

    public int getCollectDuration() {
        return collectDuration;
    }

    public int getLeastSignalCount() {
        return leastSignalCount;
    }

    /**
     * Any nonzero value counts as on. For example, 1 or 2 give true, and only 0, the default,
     * gives false.
     */
    public boolean isUsedHard() {
        return usedHard != 0;
    }
}
