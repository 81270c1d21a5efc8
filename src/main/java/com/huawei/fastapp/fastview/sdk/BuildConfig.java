package com.huawei.fastapp.fastview.sdk;

/**
 * 构建配置设置
 *
 */
public final class BuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.huawei.fastapp.fastview.sdk";
    public static final String buildType = "release";
    public static final String flavor = "lite";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";

    /**
     * Deprecated; use {@code applicationId} instead.
     */
    @Deprecated
    public static final String legacyApplicationId = "com.huawei.fastapp.fastview.sdk";
}
