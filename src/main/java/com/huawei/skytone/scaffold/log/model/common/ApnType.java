package com.huawei.skytone.scaffold.log.model.common;

/**
 * APN type or APN state code of a strategy (the record stores the code given by the modem).
 */
public final class ApnType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    public static final ApnType UNKNOWN = new ApnType(-1, "Unknown");

    public static final ApnType DEFAULT = new ApnType(0, "Default");

    public static final ApnType LIMIT = new ApnType(1, "Limit");

    public static final ApnType NORMAL = new ApnType(2, "Normal");

    private ApnType(int type, String note) {
        super(type, note);
    }

    /**
     * The constant with the given code, else UNKNOWN.
     */
    public static ApnType getType(int type) {
        // Only -1 to 2 are matched; any other code, such as 3 or -5, falls through to UNKNOWN,
        // never null.
        if (type == -1) {
            return UNKNOWN;
        }
        if (type == 0) {
            return DEFAULT;
        }
        if (type == 1) {
            return LIMIT;
        }
        if (type == 2) {
            return NORMAL;
        }
        // Unlike ConnectionType.getType, an unmatched code yields UNKNOWN rather than null.
        return UNKNOWN;
    }
}
