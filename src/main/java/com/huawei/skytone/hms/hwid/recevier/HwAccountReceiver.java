/*
 * Turns four account-related system broadcasts into StateEvent values and forwards each one to a
 * single callback. init registers the receiver for those actions when privacy consent is granted
 * and unregisters it otherwise. An atomic flag turns a repeated register or unregister call into a
 * logged no-op. The callback is supplied through onHwIdChanged, and a broadcast handled before it
 * is set is only logged as a warning. preCheck reports the same consent flag when a broadcast is
 * delivered.
 */
package com.huawei.skytone.hms.hwid.recevier;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * hmsd 发送 ID 相关广播
 *
 */
public class HwAccountReceiver extends SuperSafeBroadcastReceiver implements Receiver {
    private static final String TAG = "HwAccountReceiver";

    /**
     * 用户所取消HMS Core Kit服务协议的广播Action。The flag of signout.
     */
    private static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    /**
     * 账号昵称被修改时的广播Action。The flag of account display name changes.
     */
    private static final String ACTION_ACCOUNTNAME_CHANGE = "com.huawei.hwid.ACTION_ACCOUNTNAME_CHANGE";
    /**
     * 反匿名登录的广播Action。
     */
    private static final String ACTION_LOGIN_SUCCESS = "com.huawei.hwid.loginSuccess.anonymous";
    /**
     * 头像被修改时的广播Action。The flag of head-pic changing.
     */
    private static final String ACTION_HEAD_PIC_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

    /**
     * Set by onHwIdChanged and read on each handled broadcast; while it is null, events are only
     * logged.
     */
    private Action<StateEvent> onHwIdChangedAction;

    /**
     * True while registered with a context; compareAndSet lets only the first of repeated or
     * concurrent register calls do the registration, and likewise for unregister.
     */
    private final AtomicBoolean isRegistered = new AtomicBoolean(false);

    /**
     * Maps each filtered action to the event that is forwarded; its keys match the four actions
     * added to the filter in register, and an action missing here is dropped in
     * handleBroadCastReceive.
     */
    private final Map<String, StateEvent> actionUpdateEventMap = new HashMap<String, StateEvent>() {
        {
            put(ACTION_ACCOUNTNAME_CHANGE, StateEvent.RECEIVE_ACCOUNTNAME_CHANGE);
            put(ACTION_HEAD_PIC_CHANGE, StateEvent.RECEIVE_HEAD_PIC_CHANGED);
            put(ACTION_LOGIN_SUCCESS, StateEvent.RECEIVE_SIGN_INT);
            put(ACTION_REMOVE_ACCOUNT, StateEvent.RECEIVE_SIGN_OUT);
        }
    };

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    @Override
    public Receiver init(Context context) {
        Logger.d(TAG, "init() ");
        final boolean isAllowPrivacy = HmsServiceConfig.getInstance().isAllowPrivacy();
        if (isAllowPrivacy) {
            register(context);
        } else {
            unregister(context);
        }
        return this;
    }

    @Override
    public Receiver onHwIdChanged(Action<StateEvent> onHwIdChangedAction) {
        this.onHwIdChangedAction = onHwIdChangedAction;
        return this;
    }

    @Override
    public Receiver onProviderChanged(Action<HwAccountEvent> onProviderChangedAction) {
        // Intended empty
        return this;
    }

    private void register(final Context context) {
        // Only a false-to-true transition registers; a second call while registered just logs.
        if (isRegistered.compareAndSet(false, true)) {
            try {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_ACCOUNTNAME_CHANGE);
                intentFilter.addAction(ACTION_HEAD_PIC_CHANGE);
                intentFilter.addAction(ACTION_LOGIN_SUCCESS);
                intentFilter.addAction(ACTION_REMOVE_ACCOUNT);
                context.registerReceiver(this, intentFilter);
                Logger.d(TAG, "register hwId Action");
            } catch (IllegalArgumentException e) {
                // ignore this Exception
                Logger.d(TAG, "register catch IllegalArgumentException: " + e.getMessage());
            }
        } else {
            Logger.i(TAG, "register() cancel, has registered");
        }
    }

    private void unregister(final Context context) {
        // Mirrors register: only a true-to-false transition unregisters, so unregistering before
        // any registration is a logged no-op.
        if (isRegistered.compareAndSet(true, false)) {
            try {
                context.unregisterReceiver(this);
                Logger.d(TAG, "unregister hwId Action) ");
            } catch (IllegalArgumentException e) {
                // ignore this Exception
                Logger.d(TAG, "unregister catch IllegalArgumentException: " + e.getMessage());
            }
        } else {
            Logger.i(TAG, "unregister() cancel, has unregistered");
        }
    }

    @Override
    public boolean preCheck(Context context, Intent intent) {
        return HmsServiceConfig.getInstance().isAllowPrivacy();
    }

    @Override
    public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
        final StateEvent updateEvent = actionUpdateEventMap.get(action);
        Logger.i(TAG, "handleBroadCastReceive() Action:" + action + "--> " + updateEvent);
        if (updateEvent == null) {
            return;
        }
        // fall back to an action that only warns when no listener is set
        Optional.ofNullable(onHwIdChangedAction)
                .orElse(receivedEvent -> warnNotInitialized(updateEvent, receivedEvent))
                .call(updateEvent);
    }

    /**
     * Fallback callback used when none is set; it logs the mapped event and ignores its second
     * argument, which receives the same event passed to call.
     */
    public static void warnNotInitialized(final StateEvent updateEvent,
                                           final StateEvent unKonwUpdateEvent) {
        Logger.w(TAG, "handleBroadCastReceive() onHwIdChangedAction has not been init ,UpdateEvent:" + updateEvent);
    }
}
