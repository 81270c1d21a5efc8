package com.huawei.hwimmersivemode;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
