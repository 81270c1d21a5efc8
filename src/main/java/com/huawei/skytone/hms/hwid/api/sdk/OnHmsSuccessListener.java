package com.huawei.skytone.hms.hwid.api.sdk;

/**
 * Receives the result string of a successful HMS call.
 */
public interface OnHmsSuccessListener {
    void onSuccess(String result);
}
