package com.huawei.skytone.scaffold.log.model.common;

/**
 * Result of an enhanced OTA upgrade. Constants are compared by identity; the code is what a record stores.
 */
public final class OtaEnhanceUpgradeResultType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Failures take codes 0 to 3 and SUCCESS is 4, so 0 means failure here. In UpgradeResultType,
     * 0 is success.
     */
    public static final OtaEnhanceUpgradeResultType FAILED_APP_NOT_EXIST = new OtaEnhanceUpgradeResultType(0, "FAILED_APP_NOT_EXIST");

    public static final OtaEnhanceUpgradeResultType FAILED_INSTALL_FAILED = new OtaEnhanceUpgradeResultType(1, "FAILED_INSTALL_FAILED");

    public static final OtaEnhanceUpgradeResultType FAILED_NOT_PRESET = new OtaEnhanceUpgradeResultType(2, "FAILED_NOT_PRESET");

    public static final OtaEnhanceUpgradeResultType FAILED_VER_NOT_MATCH = new OtaEnhanceUpgradeResultType(3, "FAILED_VER_NOT_MATCH");

    public static final OtaEnhanceUpgradeResultType SUCCESS = new OtaEnhanceUpgradeResultType(4, "SUCCESS");

    private OtaEnhanceUpgradeResultType(int type, String note) {
        super(type, note);
    }
}
