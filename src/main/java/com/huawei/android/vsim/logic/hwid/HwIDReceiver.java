/*
 * Base for the account broadcast receivers, with a static registry of subclasses. Whether they
 * receive broadcasts follows privacy consent: register() registers them at once when consent is
 * given, and each event 40 re-checks consent to register or unregister all of them. Each instance
 * listens for one action, and an AtomicBoolean makes repeated register or unregister calls no-ops.
 */
package com.huawei.android.vsim.logic.hwid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.receiver.VSimBaseBroadcastReceiver;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.support.utils.common.BroadcastUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 帐号登录相关广播处理基类.
 *
 */
public abstract class HwIDReceiver extends VSimBaseBroadcastReceiver {
    private static final String TAG = "HwIDReceiver";

    /**
     * Shared by all subclasses; addReceiver must run before register, because registerInner only
     * walks receivers already in the list.
     */
    private static final List<HwIDReceiver> RECEIVERS = new ArrayList<>(4);

    private final AtomicBoolean isRegistered = new AtomicBoolean(false);

    protected final String action;

    public static void addReceiver(@NonNull HwIDReceiver... receivers) {
        synchronized (RECEIVERS) {
            RECEIVERS.addAll(Arrays.asList(receivers));
        }
    }

    private static final Dispatcher.Handler REGISTER_HANDLER = new Dispatcher.Handler() {
        @Override
        public void handleEvent(int msgType, Bundle message) {
            LogX.d(TAG, "Handler event: " + msgType);
            // Event 40 re-reads consent each time, so receivers follow the current privacy setting
            // in both directions.
            if (msgType == 40) {
                if (PrivacyUtils.isAllowPrivacy()) {
                    registerInner();
                } else {
                    unregisterInner();
                }
            }
        }
    };

    public static void register() {
        // Subscribes to event 40 first, then registers at once if consent is already given.
        Dispatcher.instance().register(REGISTER_HANDLER,
            40);

        if (PrivacyUtils.isAllowPrivacy()) {
            registerInner();
        }
    }

    private static void registerInner() {
        for (HwIDReceiver receiver : RECEIVERS) {
            receiver.registerMySelf();
        }
    }

    private static void unregisterInner() {
        for (HwIDReceiver receiver : RECEIVERS) {
            receiver.unregisterMySelf();
        }
    }

    /**
     * 构造函数.
     *
     * @param action action
     */
    public HwIDReceiver(String action) {
        this.action = action;
    }

    private void registerMySelf() {
        // compareAndSet makes this idempotent, so a receiver is never registered twice with the
        // system.
        if (isRegistered.compareAndSet(false, true)) {
            LogX.d(TAG, "Register receiver: " + this.getClass().getSimpleName());
            BroadcastUtils.registerReceiverNoPermission(this, action);
        }
    }

    private void unregisterMySelf() {
        if (isRegistered.compareAndSet(true, false)) {
            LogX.d(TAG, "Unregister receiver: " + this.getClass().getSimpleName());
            BroadcastUtils.unregisterReceiver(this);
        }
    }

    @Override
    public void handleBroadCastReceive(Context context, Intent intent,
                                       String vsimFeatureId) {
        // Only intents whose action equals vsimFeatureId reach the subclass; a null action is
        // logged as a mismatch.
        if (intent.getAction() != null
            && intent.getAction().equals(vsimFeatureId)) {
            onReceiveInner(context, intent);
        } else {
            LogX.e(TAG, "Action not match!");
        }
    }

    /**
     * 处理action匹配后的广播消息.
     * @param context 广播收到的context
     * @param intent 广播intent
     */
    protected abstract void onReceiveInner(Context context, Intent intent);
}
