/*
 * Wraps a PLMN string, trims it once and decides validity in the constructor, so later reads are
 * constant. get() returns the trimmed value whether or not it is valid. get(default) substitutes
 * the default for invalid ones. mcc is stored as passed and is not checked against the PLMN.
 */
package com.huawei.skytone.model.vsim;

/**
 * PLMN对象
 * <p>
 * valid来表示PLMN合法性，表示该PLMN是否有效。其他对象用rawPlmn来访问实际值，可获取到原始PLMN。无效PLMN为null、空串、长度小于5、FFFFFF、fffff、00000、99999、999999
 */
public class Plmn {
    // PLMN最小长度，低于该值的都是无效的
    private static final int PLMN_MIN_LEN = 5;
    // 需要过滤的无效PLMN
    private static final String[] INVALID_PLMN_LIST = {"null", "fffff", "FFFFFF", "00000", "99999", "999999"};

    // 原始PLMN（已剔除空格）
    private final String rawPlmn;
    private final boolean valid;
    private final String mcc;

    public Plmn(String rawPlmn, String mcc) {
        // Trimming runs before validation, so " 46001 " is stored and accepted as "46001".
        this.rawPlmn = null == rawPlmn ? null : rawPlmn.trim();
        this.valid = isValid(this.rawPlmn);
        this.mcc = mcc;
    }

    /**
     * 获取原始PLMN（已剔除空格），无论是否有效
     */
    public String get() {
        return rawPlmn;
    }

    /**
     * 获取PLMN值，无效时返回传入的默认值，其他的返回原始值（已剔除空格）
     */
    public String get(String defaultPlmn) {
        if (!valid) {
            return defaultPlmn;
        }

        return rawPlmn;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMcc() {
        return mcc;
    }

    /**
     * For example, "4600" fails the length check. The blacklist match is exact and case-sensitive,
     * so "fffff" is rejected while "FFFFF" passes.
     */
    private static boolean isValid(String plmn) {
        if (plmn == null || plmn.isEmpty()) {
            return false;
        }

        if (plmn.length() < PLMN_MIN_LEN) {
            return false;
        }

        for (String each : INVALID_PLMN_LIST) {
            if (each.equals(plmn)) {
                return false;
            }
        }

        return true;
    }
}
