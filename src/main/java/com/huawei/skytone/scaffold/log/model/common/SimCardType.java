package com.huawei.skytone.scaffold.log.model.common;

/**
 * Kind of SIM card: 1 the main card, 2 the sub card.
 */
public final class SimCardType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Codes start at 1, so 0 matches no card type.
     */
    public static final SimCardType MASTER_CARD = new SimCardType(1, "Master card");

    public static final SimCardType SLAVE_CARD = new SimCardType(2, "Slave card");

    private SimCardType(int type, String note) {
        super(type, note);
    }
}
