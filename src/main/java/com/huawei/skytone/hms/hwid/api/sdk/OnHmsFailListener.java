package com.huawei.skytone.hms.hwid.api.sdk;

/**
 * Receives the failure code of an HMS call.
 */
public interface OnHmsFailListener {
    void onFailure(int code);
}
