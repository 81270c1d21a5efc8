package com.huawei.skytone.upgrade.otaenhance;

/**
 * enum for Enhance task result
 */
public enum OtaEnhanceResult {

    /**
     * 安装成功
     */
    SUCCESS(0),

    /**
     * 安装包不存在
     */
    PKG_NOT_EXIST(1),

    /**
     * 应用版本号不一致
     */
    VERSION_NOT_MATCH(2),

    /**
     * 非预置APP
     */
    NOT_PRESET_PKG(3),

    /**
     * 安装失败
     */
    INSTALL_FAILED(4);

    /**
     * Numeric code fed into the result digest, so changing a value changes stored digests.
     */
    private int value;

    OtaEnhanceResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}
