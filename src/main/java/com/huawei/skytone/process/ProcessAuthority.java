/*
 * Package-style authority strings that HiveService declarations use to limit which module may
 * reach a service; PROVIDER and THIRD carry the same value as SERVICE.
 */
package com.huawei.skytone.process;

/**
 * 模块之间访问HiveService的权限控制
 */
public class ProcessAuthority {
    public static final String MAIN = "com.huawei.skytone.main";
    public static final String SERVICE = "com.huawei.skytone.service";
    public static final String UI = "com.huawei.skytone.ui";
    public static final String PROVIDER = "com.huawei.skytone.service";
    public static final String THIRD = "com.huawei.skytone.service";
    public static final String LIBRARY = "com.huawei.skytone.library";
}
