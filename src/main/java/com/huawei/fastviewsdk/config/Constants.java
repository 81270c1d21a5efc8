/*
 * Shared constants: an engine package name and a minimum platform version number.
 */
package com.huawei.fastviewsdk.config;

public interface Constants {
    String PKG_FAST_ENGINE = "com.huawei.fastapp";

    int MinPlatformVersion = 1040;
}
