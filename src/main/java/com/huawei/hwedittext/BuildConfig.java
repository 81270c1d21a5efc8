package com.huawei.hwedittext;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
