/*
 * Listens for the Wi-Fi access point state broadcast and turns two of its state codes into a
 * boolean callback: true for the opened code and false for the closed one.
 */
package com.huawei.skytone.framework.ability.net;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;

/**
 * Wifi AP 状态监听
 *
 */
public class WifiApManger {
    private static final String ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final int WIFI_STATE_OPENED = 13;
    private static final int WIFI_STATE_CLOSED = 10;
    public static final String WIFI_STATE = "wifi_state";

    /**
     * 监听wifi ap状态
     * @param context 上下文
     * @param action 回调
     */
    public void register(Context context, Action1<Boolean> action) {
        // Each call creates and registers a new WifiReceiver, and this class keeps no reference to
        // it.
        context.registerReceiver(new WifiReceiver(action), new IntentFilter(ACTION));
    }

    static class WifiReceiver extends SuperSafeBroadcastReceiver {
        private Action1<Boolean> callback;

        public WifiReceiver(Action1<Boolean> action) {
            this.callback = action;
        }

        @Override
        public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
            // A missing extra reads as 0, which matches neither constant, so such an intent, like
            // any other state code, triggers no callback.
            int state = intent.getIntExtra(WIFI_STATE, 0);
            if (state == WIFI_STATE_OPENED) {
                callback.call(true);
            } else if (state == WIFI_STATE_CLOSED) {
                callback.call(false);
            }
        }
    }
}
