package com.huawei.android.vsim.receiver;

/**
 * Manifest receiver for the broadcasts that can be declared statically only below Android N
 * (connectivity and service state). StartUpController enables it below N and disables it
 * otherwise; it forwards like VSimBroadcastReceiver.
 */
public class VSimLowerNBroadcastReceiver extends VSimBroadcastReceiver {
    private static final String TAG = "VSimLowerNBroadcastReceiver";

    /**
     * Only the tag returned here differs. The forwarding in VSimBroadcastReceiver still logs under
     * that class's own TAG constant.
     */
    @Override
    protected String getTag() {
        return TAG;
    }
}
