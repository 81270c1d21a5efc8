package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * How a location was matched to a scene.
 */
public final class MatchType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Notes here are readable labels rather than constant names; a new way of matching takes code
     * 5 so existing codes stay.
     */
    public static final MatchType UNKNOWN = new MatchType(0, "Unknown");

    public static final MatchType CELLID = new MatchType(1, "Cell id");

    public static final MatchType BSSID = new MatchType(2, "Wifi bssid");

    public static final MatchType GPS_LOCATE = new MatchType(3, "GPS location");

    public static final MatchType NETWORK_LOCATE = new MatchType(4, "Network location");

    private MatchType(int type, String note) {
        super(type, note);
    }
}
