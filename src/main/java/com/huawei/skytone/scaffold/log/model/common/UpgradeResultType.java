package com.huawei.skytone.scaffold.log.model.common;

/**
 * Result of an upgrade; the codes are those of UpgradeConstants.UpgradeResultType.
 */
public final class UpgradeResultType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * -1 covers both a reported unknown failure and any code that getType does not know.
     */
    public static final UpgradeResultType FAIL_UNKNOWN = new UpgradeResultType(-1, "Unknown failure");

    /**
     * 0 is success here, unlike OtaEnhanceUpgradeResultType, where 0 is a failure.
     */
    public static final UpgradeResultType SUCCESS = new UpgradeResultType(0, "Success");

    public static final UpgradeResultType FAIL_INSUFFICIENT_STORAGE = new UpgradeResultType(1, "Insufficient storage");

    public static final UpgradeResultType FAIL_SIGN_NOT_MATCH = new UpgradeResultType(2, "Signature not match");

    public static final UpgradeResultType FAIL_UNSUPPORT_SILENT = new UpgradeResultType(3, "Silent install not supported");

    public static final UpgradeResultType FAIL_INSTALL_FAILED = new UpgradeResultType(4, "Install failed");

    private UpgradeResultType(int type, String note) {
        super(type, note);
    }

    /**
     * The constant with the given code, else FAIL_UNKNOWN.
     */
    public static UpgradeResultType getType(int type) {
        if (type == -1) {
            return FAIL_UNKNOWN;
        }
        if (type == 0) {
            return SUCCESS;
        }
        if (type == 1) {
            return FAIL_INSUFFICIENT_STORAGE;
        }
        if (type == 2) {
            return FAIL_SIGN_NOT_MATCH;
        }
        if (type == 3) {
            return FAIL_UNSUPPORT_SILENT;
        }
        if (type == 4) {
            return FAIL_INSTALL_FAILED;
        }
        return FAIL_UNKNOWN;
    }
}
