package com.huawei.skytone.easybundlecodec;

/**
 * Empty R class for the easybundle-codec lib.
 */
public final class R {
    private R() {}
}
