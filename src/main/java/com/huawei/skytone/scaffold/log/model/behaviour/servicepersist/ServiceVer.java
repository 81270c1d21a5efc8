package com.huawei.skytone.scaffold.log.model.behaviour.servicepersist;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Service version kind. Constants are compared by identity; the code is what a record stores.
 */
public final class ServiceVer extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * UNKNOWN keeps 0 apart from the two real kinds; PURE and MIXED keep codes 1 and 2 in stored
     * records.
     */
    public static final ServiceVer UNKNOWN = new ServiceVer(0, "UNKNOWN");

    public static final ServiceVer PURE = new ServiceVer(1, "PURE");

    public static final ServiceVer MIXED = new ServiceVer(2, "MIXED");

    private ServiceVer(int type, String note) {
        super(type, note);
    }
}
