package com.huawei.hwpolicyservice;

/**
 * 适配环境的build配置类声明的参数
 */
public final class BuildConfig {
    /**
     * 是否支持debug模式
     */
    public static final boolean DEBUG = false;
    /**
     * 应用Id
     */
    public static final String APPLICATION_ID = "com.huawei.hwpolicyservice";
    /**
     * 版本类型
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 分类名称
     */
    public static final String FLAVOR = "china";
    /**
     * 版本号
     */
    public static final int VERSION_CODE = -1;
    /**
     * 版本名
     */
    public static final String VERSION_NAME = "";
}
