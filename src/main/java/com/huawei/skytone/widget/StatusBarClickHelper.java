/*
 * Runs a caller-supplied action each time the status bar click broadcast arrives while this helper
 * is registered. register and unregister flip an AtomicBoolean with compareAndSet, so repeated
 * calls only log. The receiver checks the same flag and the action before running it. The receiver
 * is registered with a broadcast permission, so only senders holding that permission reach
 * handleBroadCastReceive.
 */
package com.huawei.skytone.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 状态栏点击事件，监听状态栏被点击后的广播
 */
public class StatusBarClickHelper {
    private static final String TAG = "StatusBarClickHelper";
    private final Context context;
    private final SuperSafeBroadcastReceiver clickStatusBarReceiver = new SuperSafeBroadcastReceiver() {
        @Override
        public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
            if (onClickAction == null) {
                Logger.w(TAG, "handleBroadCastReceive: fail, onClickAction is null");
                return;
            }
            // Drops a broadcast that is delivered after unregister has already cleared the flag.
            if (!registered.get()) {
                Logger.w(TAG, "handleBroadCastReceive:  fail, Has unregistered or Not registered yet");
                return;
            }
            onClickAction.call();
            Logger.d(TAG, "handleBroadCastReceive:  success");
        }
    };
    private final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Can be set or replaced at any time and is read on every broadcast; a null action only logs a
     * warning.
     */
    private Action0 onClickAction;

    public StatusBarClickHelper(@NonNull Context context) {
        this.context = context;
    }

    /**
     * 点击状态栏后触发事件
     *
     * @param onClickAction 后续操作
     */
    public void setOnClickAction(Action0 onClickAction) {
        this.onClickAction = onClickAction;
    }

    /**
     * 注册广播
     */
    public void register() {
        // The flag is set before registering, so a second call takes the logging branch. The null
        // scheduler makes onReceive run on the main thread.
        if (registered.compareAndSet(false, true)) {
            context.registerReceiver(clickStatusBarReceiver, new IntentFilter("com.huawei.intent.action.CLICK_STATUSBAR"),
                "huawei.permission.CLICK_STATUSBAR_BROADCAST", null);
        } else {
            Logger.d(TAG, "register: has registered");
        }
    }

    /**
     * 取消注册广播
     */
    public void unregister() {
        // Only a receiver that is currently registered is unregistered, which avoids the
        // IllegalArgumentException Android throws for an unknown receiver.
        if (registered.compareAndSet(true, false)) {
            context.unregisterReceiver(clickStatusBarReceiver);
        } else {
            Logger.d(TAG, "unregister: Has unregistered or Not registered yet");
        }
    }
}
