package com.huawei.android.vsim.fakewifistate;

/**
 * Events fed to the current state; FakeWifiStateFlow turns platform event ids into the first five,
 * the detect events come from other code.
 */
public enum FakeWifiEvent {
    CONNECTED, // wifi connected.
    DISCONNECTED, // wifi disconnected.
    SERVER_RSP_SUCCESS, // server auth rsp success.
    VSIM_ENABLED, // vsim open.
    VSIM_DISABLED, // vsim off.
    DETECT_HTTP_MOVED_TEMP, // detect http rsp 302.
    DETECT_HTTP_OK, // detect http rsp 200.
    START_DETECT, // start detect event.
    NON_PUBLIC_DETECT_SUCCESS, // success connect.
    NON_PUBLIC_DETECT_FAIL // fail connect.
}
