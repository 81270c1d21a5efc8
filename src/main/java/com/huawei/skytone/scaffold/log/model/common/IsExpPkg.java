package com.huawei.skytone.scaffold.log.model.common;

/**
 * Whether the package is an experience package. Constants are compared by identity; the code is what a record stores.
 */
public final class IsExpPkg extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * 0 is a normal package and 1 an experience package in stored records.
     */
    public static final IsExpPkg NOT_EXP = new IsExpPkg(0, "NOT_EXP");

    public static final IsExpPkg IS_EXP = new IsExpPkg(1, "IS_EXP");

    private IsExpPkg(int type, String note) {
        super(type, note);
    }
}
