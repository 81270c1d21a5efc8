package com.huawei.skytone.support.constant;

/**
 * SimSlot SubId Constants
 *
 */
public class SlotSubId {
    /**
     * subid of slot1
     */
    public static final int SUBID_SLOT_1 = 0;

    /**
     * subid of slot2
     */
    public static final int SUBID_SLOT_2 = 1;

    /**
     * subid of slot3
     */
    public static final int SUBID_SLOT_3 = 2;

    /**
     * subId number (real sim and virtual sim)
     */
    public static final int SUBID_MAX_SLOT = SUBID_SLOT_3;
}
