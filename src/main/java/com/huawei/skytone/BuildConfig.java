package com.huawei.skytone;

public final class BuildConfig {
    public static final int VERSION_CODE = 110003301;
    public static final String VERSION_NAME = "11.0.3.301";
    public static final String REGION = "CHINA";
    public static final String APPLICATION_ID = "com.huawei.skytone";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "_onlineChina";
    public static final String FLAVOR_env = "_online";
    public static final String FLAVOR_region = "china";
    public static final boolean DEBUG = false;
    public static final boolean SUPPORT_HWPOLICY_SERVICE = true;
}
