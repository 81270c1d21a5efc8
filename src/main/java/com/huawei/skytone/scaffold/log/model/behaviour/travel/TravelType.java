package com.huawei.skytone.scaffold.log.model.behaviour.travel;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Kind of travel record; the code is the travel log model's type.
 */
public final class TravelType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Code 1, not 0, since the code serves as the travel model's type; keep it fixed.
     */
    public static final TravelType TRAVEL_TYPE = new TravelType(1, "Travel free trial");

    private TravelType(int type, String note) {
        super(type, note);
    }
}
