/*
 * Holds three tunable settings for slave-abnormal optimisation together with two timestamps
 * recording when it last acted. The three @SerializedName fields map to named keys in the config
 * data the Configurable framework handles, and their initialisers give the values before anything
 * is set. Lombok @Data generates the getters. Because the setters, toString, equals and hashCode
 * are written out here, Lombok does not generate its own versions of them. Equality and the hash
 * both fold in the superclass result, so two configs match only if AbstractConfigurable also
 * considers them equal.
 */
package com.huawei.skytone.slaveabnormaloptimize;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import lombok.Data;

@Configurable(name = "SlaveAbnormalOptimizeConfig")
@Keep
@Data
public class SlaveAbnormalOptimizeConfig extends AbstractConfigurable {

    @SerializedName("optimizeSwitch")
    private int optimizeSwitch = 1;

    @SerializedName("switchMasterColdTime")
    private int switchMasterColdTime = 30 * 60;

    @SerializedName("slaveNoNeedChangeInterval")
    private int slaveNoNeedChangeInterval = 30 * 60;

    private long lastOptimizeTime = 0L;

    private long lastSetNoNeedChangeTime = 0L;

    /**
     * @param lastOptimizeTime the lastOptimizeTime to set
     */
    public void setLastOptimizeTime(long lastOptimizeTime) {
        this.lastOptimizeTime = lastOptimizeTime;
    }

    /**
     * @param lastSetNoNeedChangeTime the lastSetNoNeedChangeTime to set
     */
    public void setLastSetNoNeedChangeTime(long lastSetNoNeedChangeTime) {
        this.lastSetNoNeedChangeTime = lastSetNoNeedChangeTime;
    }

    /**
     * @param optimizeSwitch the optimizeSwitch to set
     */
    public void setOptimizeSwitch(int optimizeSwitch) {
        this.optimizeSwitch = optimizeSwitch;
    }

    /**
     * @param slaveNoNeedChangeInterval the slaveNoNeedChangeInterval to set
     */
    public void setSlaveNoNeedChangeInterval(int slaveNoNeedChangeInterval) {
        this.slaveNoNeedChangeInterval = slaveNoNeedChangeInterval;
    }

    /**
     * @param switchMasterColdTime the switchMasterColdTime to set
     */
    public void setSwitchMasterColdTime(int switchMasterColdTime) {
        this.switchMasterColdTime = switchMasterColdTime;
    }

    @Override
    public String toString() {
        // Reads through the getters rather than the fields, so a subclass overriding a getter
        // changes this output.
        return "SlaveAbnormalOptimizeConfig(optimizeSwitch=" + this.getOptimizeSwitch()
                + ", switchMasterColdTime=" + this.getSwitchMasterColdTime()
                + ", slaveNoNeedChangeInterval=" + this.getSlaveNoNeedChangeInterval()
                + ", lastOptimizeTime=" + this.getLastOptimizeTime()
                + ", lastSetNoNeedChangeTime=" + this.getLastSetNoNeedChangeTime()
                + ")";
    }

    /**
     * Lets a subclass narrow equality: equals asks the other object whether it accepts this one as
     * well.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SlaveAbnormalOptimizeConfig;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SlaveAbnormalOptimizeConfig)) return false;
        final SlaveAbnormalOptimizeConfig other = (SlaveAbnormalOptimizeConfig) o;
        // Symmetry check: a subclass overriding canEqual to demand its own type makes this false,
        // so a base instance never equals such a subclass instance.
        if (!other.canEqual((Object) this)) return false;
        // Superclass state must also match, and AbstractConfigurable's equals decides that part.
        if (!super.equals(o)) return false;
        if (this.getOptimizeSwitch() != other.getOptimizeSwitch()) return false;
        if (this.getSwitchMasterColdTime() != other.getSwitchMasterColdTime()) return false;
        if (this.getSlaveNoNeedChangeInterval() != other.getSlaveNoNeedChangeInterval()) return false;
        if (this.getLastOptimizeTime() != other.getLastOptimizeTime()) return false;
        if (this.getLastSetNoNeedChangeTime() != other.getLastSetNoNeedChangeTime()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeds with the superclass hash so that the superclass state, which equals also compares,
        // feeds into the result.
        int result = super.hashCode();
        // Each step multiplies by 59 and then adds, so field order affects the hash; for example,
        // a running value of 1 with optimizeSwitch 1 gives 60.
        result = result * PRIME + this.getOptimizeSwitch();
        result = result * PRIME + this.getSwitchMasterColdTime();
        result = result * PRIME + this.getSlaveNoNeedChangeInterval();
        final long $lastOptimizeTime = this.getLastOptimizeTime();
        // Folds the 64-bit value into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does; for example, 2^32 + 5 shifts to 1, XORs to 2^32 + 4, and truncates to 4.
        result = result * PRIME + (int) ($lastOptimizeTime >>> 32 ^ $lastOptimizeTime);
        final long $lastSetNoNeedChangeTime = this.getLastSetNoNeedChangeTime();
        result = result * PRIME + (int) ($lastSetNoNeedChangeTime >>> 32 ^ $lastSetNoNeedChangeTime);
        return result;
    }

}
