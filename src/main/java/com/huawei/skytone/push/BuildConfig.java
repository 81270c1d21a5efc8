package com.huawei.skytone.push;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huawei.skytone.push";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "_onlineChina";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    // Fields from product flavor: online
    public static final String FLAVOR_env = "_online";
    // Fields from product flavor: china
    public static final String FLAVOR_region = "china";
}
