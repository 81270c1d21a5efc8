package com.huawei.skytone.service.location;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * The FenceFeatureCacheInfo object.
 *
 */
@Keep
public class FenceFeatureCacheInfo {

    /**
     * The Fence id.
     */
    String fenceId;

    /**
     * The Hver.
     */
    String hver;

    /**
     * The Time.
     */
    long time;

    /**
     * Can equal boolean.
     *
     * @param other other
     * @return boolean
     */
    protected boolean canEqual(Object other) {
        return other instanceof FenceFeatureCacheInfo;
    }

    /**
     * Equals boolean.
     *
     * @param o o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FenceFeatureCacheInfo)) {
            return false;
        }
        FenceFeatureCacheInfo other = (FenceFeatureCacheInfo) o;
        // Asks the other object whether it can equal this one, so that a subclass overriding
        // canEqual stays symmetric with its parent.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$fenceId = getFenceId();
        Object other$fenceId = other.getFenceId();
        if (this$fenceId == null ? other$fenceId != null : !this$fenceId.equals(other$fenceId)) {
            return false;
        }
        Object this$hver = getHver();
        Object other$hver = other.getHver();
        if (this$hver == null ? other$hver != null : !this$hver.equals(other$hver)) {
            return false;
        }
        return getTime() == other.getTime();
    }

    /**
     * Hash code int.
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // A null fenceId or hver contributes 43 instead of 0. The long time is folded into an int
        // by XOR-ing its high and low 32 bits.
        int PRIME = 59;
        int result = 1;
        Object $fenceId = getFenceId();
        result = result * PRIME + ($fenceId == null ? 43 : $fenceId.hashCode());
        Object $hver = getHver();
        result = result * PRIME + ($hver == null ? 43 : $hver.hashCode());
        long $time = getTime();
        result = result * PRIME + (int) ($time >>> 32 ^ $time);
        return result;
    }

    /**
     * The setter for fenceId.
     *
     * @param fenceId fenceId.
     */
    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    /**
     * The setter for hver.
     *
     * @param hver hver.
     */
    public void setHver(String hver) {
        this.hver = hver;
    }

    /**
     * The setter for Time.
     *
     * @param time time.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * To string string.
     *
     * @return string string
     */
    @Override
    public String toString() {
        return "FenceFeatureCacheInfo(fenceId=" + getFenceId() + ", hver=" + getHver() + ", time=" + getTime() + ")";
    }

    /**
     * The getter for fenceId.
     *
     * @return fenceId.
     */
    public String getFenceId() {
        return fenceId;
    }

    /**
     * The getter for hver.
     *
     * @return hver.
     */
    public String getHver() {
        return hver;
    }

    /**
     * The getter for time.
     *
     * @return time.
     */
    public long getTime() {
        return time;
    }

    /**
     * Instantiates a new Fence feature cache info.
     */
    public FenceFeatureCacheInfo() {
    }

    /**
     * Instantiates a new Fence feature cache info.
     *
     * @param fenceId fenceId
     * @param hver    hver
     * @param time    time
     */
    public FenceFeatureCacheInfo(@NonNull String fenceId, @NonNull String hver, long time) {
        // The arguments are marked @NonNull, but the no-argument constructor and the setters still
        // allow null. equals and hashCode therefore handle null fields.
        this.fenceId = fenceId;
        this.hver = hver;
        this.time = time;
    }
}
