/*
 * Reads build and region settings from system properties through SysProp, each with a fallback for
 * when the property is absent. The integer level from ro.build.hw_emui_api_level drives the
 * version checks, which compare it against values listed in VersionCodes. The string getters turn
 * an empty property into "". The region helpers derive a country from the product locale or
 * compare fixed properties with constants.
 */
package com.huawei.hicloud.base.utils;

import android.icu.util.ULocale;
import android.os.Build;

import com.huawei.hicloud.base.log.Logger;

import java.util.Locale;

public class EmuiBuildVersion {
    private static final String CHINA_CODE = "156";
    public static final String DEMO = "demo";
    public static final String PHONE_SYE_PROP_KEY = "ro.config.hw_fold_disp";
    public static final String SERVICE_LOCATION_CHINA = "CN";
    public static final String SYS_PROP_HW_CONTRY = "ro.hw.country";
    public static final String SYS_PROP_HW_VENDER = "ro.hw.vendor";
    private static final String TAG = "EmuiBuildVersion";

    /**
     * Maps version names to the integer level. EMUI_3_0_5 and EMUI_3_1 share 8, so the level
     * cannot tell them apart. UNKNOWN_EMUI's 0 equals the default that getEmuiSdkInt returns when
     * the property is missing.
     */
    public static class VersionCodes {
        public static final int CUR_DEVELOPMENT = 10000;
        public static final int EMUI_10_0_0 = 21;
        public static final int EMUI_10_0_1 = 22;
        public static final int EMUI_10_1_0 = 23;
        public static final int EMUI_10_1_1 = 24;
        public static final int EMUI_11_0 = 25;
        public static final int EMUI_1_0 = 1;
        public static final int EMUI_1_5 = 2;
        public static final int EMUI_1_6 = 3;
        public static final int EMUI_2_0_JB = 4;
        public static final int EMUI_2_0_KK = 5;
        public static final int EMUI_2_3 = 6;
        public static final int EMUI_3_0 = 7;
        public static final int EMUI_3_0_5 = 8;
        public static final int EMUI_3_1 = 8;
        public static final int EMUI_4_0 = 9;
        public static final int EMUI_4_1 = 10;
        public static final int EMUI_5_0 = 11;
        public static final int EMUI_5_1 = 12;
        public static final int EMUI_5_2 = 13;
        public static final int EMUI_8_0 = 14;
        public static final int EMUI_8_0_1 = 15;
        public static final int EMUI_8_0_2 = 16;
        public static final int EMUI_9_0_0 = 17;
        public static final int EMUI_9_0_1 = 18;
        public static final int EMUI_9_1_0 = 19;
        public static final int UNKNOWN_EMUI = 0;

        private VersionCodes() {
        }
    }

    /**
     * Returns the level as decimal text, which is "0" when the property is unset, and logs it on
     * every call.
     */
    public static String getEmuiVersion() {
        String version = "" + getEmuiSdkInt();
        Logger.i(TAG, "EMUI_SDK_INT: " + version);
        return version;
    }

    /**
     * The bound 11 equals VersionCodes.EMUI_5_0, so level 11 itself already returns true.
     */
    public static boolean greaterThanEmui5() {
        int sdk = getEmuiSdkInt();
        Logger.i(TAG, "emui sdk：" + sdk);
        if (sdk >= 11) {
            return true;
        }
        return false;
    }

    /**
     * 14 equals VersionCodes.EMUI_8_0.
     */
    public static boolean isBuildAtLeastO() {
        if (getEmuiSdkInt() >= 14) {
            return true;
        }
        return false;
    }

    /**
     * 17 equals VersionCodes.EMUI_9_0_0.
     */
    public static boolean isBuildAtLeastP() {
        if (getEmuiSdkInt() >= 17) {
            return true;
        }
        return false;
    }

    public static int getEmuiSdkInt() {
        return SysProp.getSystemProperty("ro.build.hw_emui_api_level", 0);
    }

    public static String getEmuiVersionV2() {
        return SysProp.getSystemProperty("ro.build.version.emui", "UNKNOWN_EMUI");
    }

    /**
     * The fallback is the four-letter text "null" and not a null reference, so a null check never
     * detects a missing property.
     */
    public static String getFoldScreenSysProp() {
        return SysProp.getSystemProperty(PHONE_SYE_PROP_KEY, "null");
    }

    public static String getEmuiThemeDark() {
        return SysProp.getSystemProperty("persist.deep.theme_0", "");
    }

    public static String getDeviceType() {
        return SysProp.getSystemProperty("ro.build.characteristics", "");
    }

    /**
     * Reads ro.product.locale and, on API 24 and above, parses it as a language tag and keeps only
     * the country, so "zh-CN" becomes "CN". Below API 24 the whole value is kept and upper-cased,
     * giving "ZH-CN". An empty property, or a tag with no country, gives "".
     */
    public static String getDevLoc() {
        String localRegion = SysProp.getSystemProperty("ro.product.locale", "");
        if (StringUtils.isEmpty(localRegion, true)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= 24) {
            ULocale uLocal = ULocale.forLanguageTag(localRegion);
            if (uLocal != null) {
                localRegion = uLocal.getCountry();
            }
        }
        if (StringUtils.isEmpty(localRegion, true)) {
            return "";
        }
        return localRegion.toUpperCase(Locale.US);
    }

    /**
     * Case-insensitive match against "CN". Below API 24 getDevLoc keeps the whole value, so a tag
     * such as "zh-CN" does not match there.
     */
    public static boolean isChinaRegion() {
        String localRegion = getDevLoc();
        Logger.i(TAG, "localRegion is " + localRegion);
        return SERVICE_LOCATION_CHINA.equalsIgnoreCase(localRegion);
    }

    public static String getLocaleLanguage() {
        String language = SysProp.getSystemProperty("ro.product.locale.language", "");
        if (StringUtils.isEmpty(language, true)) {
            return "";
        }
        return language;
    }

    public static String getLocaleRegion() {
        String region = SysProp.getSystemProperty("ro.product.locale.region", "");
        if (StringUtils.isEmpty(region, true)) {
            return "";
        }
        return region;
    }

    public static boolean getHwTint() {
        return SysProp.getSystemProperty("ro.config.hw_tint", false);
    }

    public static String getMsClientId() {
        String lmsUrl = SysProp.getSystemProperty("ro.com.google.clientidbase.ms", "");
        if (StringUtils.isEmpty(lmsUrl, true)) {
            return "";
        }
        return lmsUrl;
    }

    public static String getHwCountry() {
        String country = SysProp.getSystemProperty("ro.hw.country", "");
        if (StringUtils.isEmpty(country, true)) {
            return "";
        }
        return country;
    }

    public static String getHwVendor() {
        String vendor = SysProp.getSystemProperty("ro.hw.vendor", "");
        if (StringUtils.isEmpty(vendor, true)) {
            return "";
        }
        return vendor;
    }

    /**
     * True when either the vendor or the country property equals "demo", ignoring case.
     */
    public static boolean isDemoVerion() {
        boolean isVender = DEMO.equalsIgnoreCase(SysProp.getSystemProperty("ro.hw.vendor", ""));
        boolean isCountry = DEMO.equalsIgnoreCase(SysProp.getSystemProperty("ro.hw.country", ""));
        if (isVender || isCountry) {
            return true;
        }
        return false;
    }

    /**
     * Compares ro.config.hw_optb with CHINA_CODE exactly, including case. An unset property reads
     * as "" and gives false.
     */
    public static boolean isChinaCode() {
        return CHINA_CODE.equals(SysProp.getSystemProperty("ro.config.hw_optb", ""));
    }
}
