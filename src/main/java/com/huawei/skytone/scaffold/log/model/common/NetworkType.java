/*
 * Classifies the current connection as unknown, Wi-Fi, or one of two mobile kinds, from either a
 * numeric string or an int.
 */
package com.huawei.skytone.scaffold.log.model.common;

import com.huawei.skytone.scaffold.util.StringUtils;

public final class NetworkType extends NameValueSimplePair {

    private static final long serialVersionUID = 9180703894485383736L;

    public static final NetworkType UNKNOWN = new NetworkType(0, "Unknown");
    public static final NetworkType WIFI = new NetworkType(1, "Wifi");
    public static final NetworkType HARD_MOBILE = new NetworkType(2, "Hard Mobile");
    public static final NetworkType SOFT_MOBILE = new NetworkType(3, "Soft Mobile");

    private NetworkType(int type, String note) {
        super(type, note);
    }

    /**
     * Passes 0 as the fallback to StringUtils.parseInt, so input it cannot parse ends up as
     * UNKNOWN through getType(int).
     */
    public static NetworkType getType(String what) {
        return getType(StringUtils.parseInt(what, 0));
    }

    public static NetworkType getType(int type) {
        // Only 1, 2 and 3 are recognised; 0, negatives and anything above 3 fall through to
        // UNKNOWN.
        switch (type) {
            case 1 : return WIFI;
            case 2 : return HARD_MOBILE;
            case 3 : return SOFT_MOBILE;
        }
        return UNKNOWN;
    }
}
