package com.huawei.android.vsim.ui.alert.resident;

/**
 * State of the resident notification while a slave card is in use, as derived by StateData.
 * The value is what StateData stores and ResidentNotifyFlow records with a cleared notification.
 */
enum ResidentState {
    /**
     * These numbers are stored. Keep existing values unchanged when adding a state, so stored
     * values still map back to the same state.
     */
    NONE(0),
    SLAVE_PRELOAD(1),
    SLAVE_PRELOAD_RENEWAL(2),
    SLAVE_NORMAL(3),
    SLAVE_NORMAL_RENEWAL_THRESHOLD(4),
    SLAVE_LIMIT(5);

    final int mValue;

    ResidentState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Unknown values, such as the -1 stored for a missing state, map to NONE.
     */
    public static ResidentState getState(int value) {
        for (ResidentState state : values()) {
            if (state.mValue == value) {
                return state;
            }
        }
        // A NONE fallback means that a stored value no longer listed here reads as no state
        // instead of throwing.
        return NONE;
    }
}
