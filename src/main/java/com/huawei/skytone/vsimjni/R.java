package com.huawei.skytone.vsimjni;

public final class R {
    private R() {
    }
}
