package com.huawei.hms.network.networkkit.api;

import androidx.annotation.Keep;

/**
 * The scenic spot the user last entered: its name and the time of entering.
 */
@Keep
public class ScenicEnterRecord {
    private String scenicName;

    private long enterTime;

    public ScenicEnterRecord() {
    }

    public ScenicEnterRecord(String scenicName, long enterTime) {
        this.scenicName = scenicName;
        this.enterTime = enterTime;
    }

    /**
     * @return name of the scenic spot
     */
    public String getScenicName() {
        return scenicName;
    }

    /**
     * @return time of entering, in milliseconds
     */
    public long getEnterTime() {
        return enterTime;
    }

    @Override
    public String toString() {
        return "ScenicEnterRecord{scenicName=" + scenicName + ", enterTime=" + enterTime + '}';
    }
}
