package com.huawei.skytone.support.ui;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huawei.skytone.support.ui";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "_onlineChina";
    public static final String FLAVOR_env = "_online";
    public static final String FLAVOR_region = "china";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
