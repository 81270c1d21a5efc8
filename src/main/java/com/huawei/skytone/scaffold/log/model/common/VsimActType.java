package com.huawei.skytone.scaffold.log.model.common;

/**
 * State of the virtual SIM when a record is made.
 */
public final class VsimActType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * 0 means the state was not known. 1 is the master card, and 2 to 4 are the slave card states.
     */
    public static final VsimActType UNKNOWN = new VsimActType(0, "Unknown");

    public static final VsimActType MASTER = new VsimActType(1, "Master card in use");

    public static final VsimActType SLAVE_PRELOAD = new VsimActType(2, "Slave card managing");

    public static final VsimActType SLAVE_NORMAL = new VsimActType(3, "Slave card in service");

    public static final VsimActType SLAVE_LIMIT = new VsimActType(4, "Slave card limited");

    private VsimActType(int type, String note) {
        super(type, note);
    }
}
