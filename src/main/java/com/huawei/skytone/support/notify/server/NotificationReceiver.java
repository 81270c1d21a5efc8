/*
 * Turns taps on system notifications back into Notify callbacks. createPendingIntent packs id,
 * stored data and action type into a broadcast aimed at this package, and register installs a
 * receiver guarded by a permission. Each matching broadcast is handed to one shared executor that
 * rebuilds Args, looks the Notify up in NotifyServer, reloads its data with loadStorable and calls
 * onAction.
 */
package com.huawei.skytone.support.notify.server;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.framework.utils.NumberUtils;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 接收用户对通知的操作
 */
public class NotificationReceiver extends SuperSafeBroadcastReceiver {
    private static final String INTENT_ACTION_OPERATE = "com.huawei.skytone.action.NOTIFICATION_OPERATE";
    /**
     * Shared by every receiver instance so that actions run off the broadcast thread through one
     * executor.
     */
    private static final ThreadExecutor executor = new ThreadExecutor(1, 1, "NotificationReceiver", 10);

    /**
     * 注册接收者
     */
    public static void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_ACTION_OPERATE);
        ContextUtils.getContext().registerReceiver(new NotificationReceiver(),
                intentFilter,
                "com.huawei.skytone.permission.VSIM_BUSSINESS",
                null);
    }

    /**
     * Create a pending Intent
     *
     * @param id    Notify id
     * @param store Notify data
     * @param type  The action type
     */
    public static <T extends Storable> PendingIntent createPendingIntent(int id, T store, int type) {
        // A null store yields no "data" extra, so loadStorable later receives null.
        android.content.Intent intent = (new Args(id, store != null ? store.store() : null, type)).toIntent();

        intent.setAction(INTENT_ACTION_OPERATE);
        intent.setPackage(ContextUtils.getContext().getPackageName());

        // The request code comes from System.nanoTime(), so calls usually get distinct
        // PendingIntents; with one fixed code, FLAG_UPDATE_CURRENT would overwrite the extras of
        // an earlier matching pending intent.
        return PendingIntent.getBroadcast(ContextUtils.getContext(),
                NumberUtils.intValue(System.nanoTime()),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Create a pending Intent
     *
     * @param id    Notify id
     * @param store Notify data
     */
    public static <T extends Storable> PendingIntent createPendingIntent(int id, T store) {
        // Defaults the action type to 1, the one type for which the receiver does not collapse the
        // status bar panels.
        return createPendingIntent(id, store, 1);
    }

    @Override
    public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
        if (INTENT_ACTION_OPERATE.equals(action)) {
            Logger.debug("NotificationReceiver", "receive operate");
            handleIntent(intent);
        }
    }

    /**
     * handle the received Intent
     *
     * @param intent Intent
     */
    void handleIntent(Intent intent) {
        executor.submit(createActionRunnable(intent));
    }

    @NonNull
    private static Runnable createActionRunnable(Intent intent) {
        return new Runnable() {
            @Override
            public void run() {
                Args args = Args.fromIntent(intent);
                // Every type except 1, including the -1 default, collapses the notification shade
                // before the action runs.
                if (1 != args.getActionType()) {
                    NotifyUtils.collapsePanels(ContextUtils.getContext());
                }

                Notify notify = NotifyServer.getInstance().getNotify(args.getNotifyId());
                // When NotifyServer has no Notify for the id, the tap is logged and dropped.
                if (notify == null) {
                    Logger.error("NotificationReceiver", "action fail, notify is null. " + args);
                    return;
                }

                Storable storable = notify.loadStorable(args.getData());
                notify.onAction(args.getActionType(), storable);

                Logger.debug("NotificationReceiver", "User action Notify:" + args);
                Logger.warn("NotificationReceiver", "User action Notify: args");
            }
        };
    }
}
