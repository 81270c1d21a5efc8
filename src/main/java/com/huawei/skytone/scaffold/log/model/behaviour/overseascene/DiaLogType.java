package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Kind of dialog shown abroad. Constants are compared by identity; the code is what a record stores.
 */
public final class DiaLogType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * UNKNOWN holds 0; codes 1 to 10 follow the alphabetical order of the names, not the order
     * dialogs appear in.
     */
    public static final DiaLogType UNKNOWN = new DiaLogType(0, "UNKNOWN");

    public static final DiaLogType ALREADY_OPEN_ACTIVATED_DIALOG = new DiaLogType(1, "ALREADY_OPEN_ACTIVATED_DIALOG");

    public static final DiaLogType ALREADY_OPEN_CHOOSE_SERVICES_DIALOG = new DiaLogType(2, "ALREADY_OPEN_CHOOSE_SERVICES_DIALOG");

    public static final DiaLogType ALREADY_OPEN_EXPERIENCE_COUPON_DIALOG = new DiaLogType(3, "ALREADY_OPEN_EXPERIENCE_COUPON_DIALOG");

    public static final DiaLogType ALREADY_OPEN_RECOMMEND_DIALOG = new DiaLogType(4, "ALREADY_OPEN_RECOMMEND_DIALOG");

    public static final DiaLogType ALREADY_OPEN_TRYOUT_DIALOG = new DiaLogType(5, "ALREADY_OPEN_TRYOUT_DIALOG");

    public static final DiaLogType FLIGHT_NO_TICKETS_RECOMMEND_DLG = new DiaLogType(6, "FLIGHT_NO_TICKETS_RECOMMEND_DLG");

    public static final DiaLogType PRE_OPEN_GET_COUPON_DIALOG = new DiaLogType(7, "PRE_OPEN_GET_COUPON_DIALOG");

    public static final DiaLogType PRE_OPEN_RECOMMEND_DIALOG = new DiaLogType(8, "PRE_OPEN_RECOMMEND_DIALOG");

    public static final DiaLogType PRE_OPEN_TRYOUT_DIALOG = new DiaLogType(9, "PRE_OPEN_TRYOUT_DIALOG");

    /**
     * Highest code; a new dialog type takes 11, since inserting by name would renumber the types
     * in stored records.
     */
    public static final DiaLogType TRYOUT_RECOMMEND_SECOND = new DiaLogType(10, "TRYOUT_RECOMMEND_SECOND");

    private DiaLogType(int type, String note) {
        super(type, note);
    }
}
