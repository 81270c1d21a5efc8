package com.huawei.skytone.base;

public final class BuildConfig {
    public static final int VERSION_CODE = 110003301;
    public static final String VERSION_NAME = "11.0.3.301";
    public static final String APPLICATION_ID = "com.huawei.skytone.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "_onlineChina";
    public static final String FLAVOR_env = "_online";
    public static final String FLAVOR_region = "china";
    public static final boolean DEBUG = false;
    public static final boolean IS_PRESET=false;
    public static final boolean LOG_SWITCH=false;
    public static final int SERVER_ENV_TYPE=0;
    public static final String BUILD_TS="1618213744309";
    public static final String BUILD_DATE="-0412-15:49";
    public static final String SUB_ENV="NORMAL";
    public static final boolean ONLINE_SERVER=true;
}
