package com.huawei.skytone.widget;

public final class BuildConfig {
}
