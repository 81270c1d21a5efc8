package com.huawei.hms.network.networkkit.api;

import androidx.annotation.Keep;

/**
 * The scenic spot the user last entered: its name and the time of entering.
 */
@Keep
public class VU0 {
    /**
     * Field names are the keys of the JSON that UU0 stores. Renaming one drops that value from
     * entries already saved.
     */
    private String scenicName;

    private long enterTime;

    public VU0() {
    }

    public VU0(String scenicName, long enterTime) {
        this.scenicName = scenicName;
        this.enterTime = enterTime;
    }

    /**
     * @return name of the scenic spot
     */
    public String a() {
        return scenicName;
    }

    /**
     * @return time of entering, in milliseconds
     */
    public long b() {
        return enterTime;
    }

    @Override
    public String toString() {
        return "VU0{scenicName=" + scenicName + ", enterTime=" + enterTime + '}';
    }
}
