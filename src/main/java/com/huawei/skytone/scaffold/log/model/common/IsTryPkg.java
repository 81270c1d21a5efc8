package com.huawei.skytone.scaffold.log.model.common;

/**
 * Whether the package is a trial package. Constants are compared by identity; the code is what a record stores.
 */
public final class IsTryPkg extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    public static final IsTryPkg NOT_TRY = new IsTryPkg(0, "NOT_TRY");

    public static final IsTryPkg IS_TRY = new IsTryPkg(1, "IS_TRY");

    /**
     * Private so that only these two instances exist, which the identity comparison relies on.
     */
    private IsTryPkg(int type, String note) {
        super(type, note);
    }
}
