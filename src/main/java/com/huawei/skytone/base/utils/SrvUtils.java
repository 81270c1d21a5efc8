/*
 * Posts two fixed events, ids 31 and 30, each with an empty Bundle, through the shared Dispatcher
 * instance.
 */
package com.huawei.skytone.base.utils;

import android.os.Bundle;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;

/**
 * SrvUtils Definition
 */
public class SrvUtils {
    private static final String TAG = "SrvUtils";

    /**
     * notifyWifiRestore <br>
     */
    public static void notifyWifiRestore() {
        LogX.i(TAG, "notifyWifiRestore");
        // Receivers of event 31 get an empty Bundle, so no data travels with this notification.
        Dispatcher.instance().send(31, new Bundle());
    }

    /**
     * notify that the version is too low. <br>
     */
    public static void handleVersionTooLow() {
        LogX.i(TAG, "handleVersionTooLow");
        Dispatcher.instance().send(30, new Bundle());
    }
}
