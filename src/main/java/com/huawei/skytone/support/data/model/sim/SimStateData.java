/*
 * An immutable snapshot of one SIM slot's PLMN and SignalStrength, stamped with the wall-clock
 * time at which it was built. All fields are final and have only getters, so a new state means a
 * new instance.
 */
package com.huawei.skytone.support.data.model.sim;

import android.telephony.SignalStrength;

/**
 * Sim状态数据
 */
public class SimStateData {
    /**
     * Slot id given to snapshots built from a PLMN alone.
     */
    private static final int SUBID_INVALID = -1;

    private final int slotId;
    private final String plmn;
    private final SignalStrength signalStrength;

    private final long timestamp;

    @Override
    public String toString() {
        // A null signalStrength prints as "null" through string concatenation.
        return "SimStateData(" + "slotId=" + getSlotId()
            + ", plmn=" + getPlmn()
            + ", signalStrength=" + getSignalStrength()
            + ", timestamp=" + getTimestamp()
            + ")";
    }

    public int getSlotId() {
        return slotId;
    }

    public String getPlmn() {
        return plmn;
    }

    public SignalStrength getSignalStrength() {
        return signalStrength;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 默认的初始状态
     *
     * @param slotId slotId
     * @param plmn plmn
     * @param signalStrength signalStrength
     */
    public SimStateData(int slotId, String plmn, SignalStrength signalStrength) {
        this.slotId = slotId;
        this.plmn = plmn;
        this.signalStrength = signalStrength;
        // The timestamp is System.currentTimeMillis() at construction, so two snapshots can be
        // ordered by when they were taken, not by when they are read.
        this.timestamp = System.currentTimeMillis();
    }

    public SimStateData(String plmn) {
        // Builds a snapshot with slot id -1 and a null SignalStrength, so callers must handle null
        // from getSignalStrength on such an instance.
        this(SUBID_INVALID, plmn, null);
    }
}
