/*
 * Receives the broadcasts fired by notification taps and deletions and turns them back into calls
 * on the matching NotificationBar. getActionPendingIntent packs the id, stored data, action type
 * and creation time into an explicit broadcast for this package. registerReceiver listens for that
 * broadcast in the main process under the configured permission. On receipt the bar is fetched
 * from NotificationBarFactory and, for the action types that close it, dismissed through
 * NotificationBarService. An action event is then posted and onAction called; for push ids, a
 * deep-link activity may also be started.
 */
package com.huawei.skytone.notify.notification;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.framework.utils.IntentUtils;
import com.huawei.skytone.framework.utils.NumberUtils;
import com.huawei.skytone.framework.utils.ProcessUtils;
import com.huawei.skytone.notify.NotifyConfig;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.services.NotificationBarService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态栏广播
 * 该广播接收状态栏Notification的删除与主界面事件
 */
public class NotificationBarReceiver extends SuperSafeBroadcastReceiver {

    /**
     * 响应操作广播ACTION
     */
    private static final String ACTION_NOTIFY_OPERATE = "com.huawei.skytone.action.NOTIFICATION_OPERATE";

    /**
     * Ids at or above this value are treated as push notifications whose data carries a deep link.
     */
    private static final int BOUND = 1000;

    private static final String APP_NAME = "com.huawei.hiskytone";

    private static final String TAG = "NotificationReceiver";

    private static final NotificationBarReceiver INSTANCE = new NotificationBarReceiver();
    private final AtomicBoolean isRegistered = new AtomicBoolean(false);

    /**
     * 获取单例对象
     *
     * @return NotificationBarReceiver
     */
    public static NotificationBarReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * 注册广播
     *
     * @param context context
     */
    public void registerReceiver(Context context) {
        // Registration happens only in the main process; elsewhere the call does nothing.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        if (isRegistered.get()) {
            Logger.w(TAG, "registerReceiver isRegistered");
            return;
        }

        // The flag is set before registering, so a repeated call returns early instead of
        // registering the receiver again.
        isRegistered.set(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFY_OPERATE);
        // A broadcast is delivered only when its sender holds the configured permission.
        context.registerReceiver(INSTANCE, filter, NotifyConfig.get().getDialogPermission(), null);
    }

    /**
     * ActionIntent
     *
     * @param notifyId 状态栏id
     * @param data 数据模型
     * @param actionType 操作类型
     * @return PendingIntent
     */
    static <T extends Storable> PendingIntent getActionPendingIntent(final int notifyId, T data, final int actionType,
                                                                     final long createTime) {
        // Null data travels as a null string.
        Args args = new Args(notifyId, data == null ? null : data.store(), actionType, createTime);
        Intent intent = args.toIntent();
        Logger.d(TAG, "actionType ::" + actionType);
        intent.setAction(ACTION_NOTIFY_OPERATE);
        intent.setPackage(ContextUtils.getApplicationContext().getPackageName());
        // The request code comes from System.nanoTime(), so successive intents usually get
        // separate PendingIntents instead of FLAG_UPDATE_CURRENT overwriting the extras of an
        // earlier one.
        return PendingIntent.getBroadcast(ContextUtils.getApplicationContext(),
                NumberUtils.intValue(System.nanoTime()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 删除Intent，操作类型1
     *
     * @param notifyId id
     * @param data     data
     * @return PendingIntent
     */
    static <T extends Storable> PendingIntent getDeletePendingIntent(final int notifyId, T data, final long createTime) {
        return getActionPendingIntent(notifyId, data, 1, createTime);
    }

    @Override
    public boolean isNeedASync(@NonNull final String action) {
        // Returns true for every action, telling the base receiver that each one needs
        // asynchronous handling.
        return true;
    }

    @Override
    public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull final String action) {
        if (ACTION_NOTIFY_OPERATE.equals(action)) {
            Logger.d(TAG, "receive operate");
            final Args args = Args.fromIntent(intent);
            // 非删除事件时收起状态栏
            if (1 != args.getActionType()) {
                ImplUtils.collapseStatusBar(ContextUtils.getApplicationContext());
            }
            int notifyId = args.getNotifyId();
            // 获取状态栏
            NotificationBar notificationBar = NotificationBarFactory.getInstance().getBar(notifyId);
            // 忽略
            if (notificationBar == null) {
                Logger.d(TAG, "action fail, notify is null. " + args);
                return;
            }

            // 获取数据模型
            Storable notifyData = notificationBar.newData(args.getData());
            int actionType = args.getActionType();
            // Types 1 and 2 always close the bar; 0 and 100 close it only when it is not ongoing,
            // so a tap leaves an ongoing bar shown; any other type leaves the bar in place.
            if (actionType == 1 || actionType == 2) {
                // 关闭状态栏
                Hive.INST.route(NotificationBarService.class).dismiss(notifyId);
            } else if ((actionType == 0 || actionType == 100) &&
                    !notificationBar.isOngoing()) {
                // 非常驻任务关闭
                Hive.INST.route(NotificationBarService.class).dismiss(notifyId);
            }
            // 触发外部调度
            NotifyUtil.postEvent(NotificationBarEvent.ofAction(notifyId, notifyData,
                    actionType, args.getCreateTime()));
            // 回调点击事件
            notificationBar.onAction(args.getActionType(), notifyData);
            // Runs last, after the event and onAction, and acts only for taps on push ids.
            handlePushNotification(args, notifyId);
            Logger.i(TAG, "onAction, id:" + notifyId + ", type:" + actionType);
            Logger.d(TAG, "User action Notify:" + args);
            Logger.e(TAG, "User action Notify: args");
        }
    }

    /**
     * 处理推送逻辑
     * @param args args
     * @param notifyId notifyId
     */
    private void handlePushNotification(Args args, int notifyId) {
        // Only tap types 0 and 100 on ids of BOUND or more open a deep link; example: id 1000 with
        // type 0 goes on, while id 999 or type 1 returns here.
        if ((args.getActionType() != 0 && args.getActionType() != 100)
                || notifyId < BOUND) {
            return;
        }

        try {
            String mData = args.getData();
            JSONObject jsonObject = new JSONObject(mData);
            // A missing key reads as null and is concatenated as the text null; example: deepLink
            // a?x=1 with eventId 5 gives a?x=1&eventid=5.
            String deepLink = jsonObject.opt("deepLink") + "&eventid=" + jsonObject.opt("eventId");
            Intent actionIntent = IntentUtils.parseIntent(deepLink, APP_NAME);
            if (actionIntent != null) {
                actionIntent.putExtra("eventId", String.valueOf(jsonObject.opt("eventId")));
                // NEW_TASK is needed to start an activity from the application context, and
                // CLEAR_TASK clears any existing task before the activity starts.
                actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Logger.d(TAG, "startActivityToUi");
                ContextUtils.getApplicationContext().startActivity(actionIntent);
            }
        } catch (JSONException exception) {
            // Bad data or an unresolvable link is only logged; the dismissal, event and onAction
            // already done stay in effect.
            Logger.e(TAG, "getActionTask JSONException");
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "getActionTask ActivityNotFoundException");
        }
    }

}
