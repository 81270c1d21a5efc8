package com.huawei.skytone.scaffold.log.model.common;

/**
 * SIM card state as reported by the modem's system information (the record stores the modem code).
 */
public final class SimState extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    public static final SimState INVALID = new SimState(0, "Invalid");

    public static final SimState VALID = new SimState(1, "Valid");

    public static final SimState CS_INVALID = new SimState(2, "Invalid for CS");

    public static final SimState PS_INVALID = new SimState(3, "Invalid for PS");

    public static final SimState CS_PS_INVALID = new SimState(4, "Invalid for CS and PS");

    /**
     * 240 and 255 are the modem's own codes, so the codes are not contiguous. They must not be
     * renumbered to close the gap.
     */
    public static final SimState ROM_SIM = new SimState(240, "ROM SIM");

    public static final SimState NO_SIM = new SimState(255, "No SIM");

    private SimState(int type, String note) {
        super(type, note);
    }
}
