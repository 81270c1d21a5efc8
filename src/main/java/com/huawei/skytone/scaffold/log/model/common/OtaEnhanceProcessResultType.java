package com.huawei.skytone.scaffold.log.model.common;

/**
 * Result of an enhanced OTA process step. Constants are compared by identity; the code is what a record stores.
 */
public final class OtaEnhanceProcessResultType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Every code here is a reason the step stopped. There is no success value in this type.
     */
    public static final OtaEnhanceProcessResultType CHECK_UPDATE_FAILED = new OtaEnhanceProcessResultType(0, "CHECK_UPDATE_FAILED");

    public static final OtaEnhanceProcessResultType DOWNLOAD_FAILED = new OtaEnhanceProcessResultType(1, "DOWNLOAD_FAILED");

    public static final OtaEnhanceProcessResultType INSTALL_FAILED = new OtaEnhanceProcessResultType(2, "INSTALL_FAILED");

    public static final OtaEnhanceProcessResultType NOT_WIFI_NETWORK = new OtaEnhanceProcessResultType(3, "NOT_WIFI_NETWORK");

    public static final OtaEnhanceProcessResultType TARGET_APP_RUNNING = new OtaEnhanceProcessResultType(4, "TARGET_APP_RUNNING");

    private OtaEnhanceProcessResultType(int type, String note) {
        super(type, note);
    }
}
