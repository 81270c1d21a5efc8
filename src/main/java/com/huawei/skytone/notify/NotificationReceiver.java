/*
 * Builds broadcast PendingIntents that send an Args payload back to this app under
 * ACTION_NOTIFY_OPERATE, and handles those broadcasts. Each received intent is queued on EXECUTOR.
 * The task rebuilds Args, finds the Notify by id through NotifyServer, turns the data string into
 * its Storable with newData and calls onAction. For ids of BOUND or more, action types 1 and 2
 * dismiss the notification instead, and other types first try to open the deep link named in the
 * data. registerReceiver must run before any of these broadcasts can be handled.
 */
package com.huawei.skytone.notify;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.framework.utils.IntentUtils;
import com.huawei.skytone.framework.utils.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知广播接收
 */
public class NotificationReceiver extends SuperSafeBroadcastReceiver {

    private static final String TAG = "NotificationReceiver";

    /**
     * 动作处理线程池
     */
    private static final ThreadExecutor EXECUTOR = new ThreadExecutor(1,
        1, "NotificationReceiver", 10);

    private static final String APP_NAME = "com.huawei.hiskytone";
    private static final String ACTION_NOTIFY_OPERATE = "com.huawei.skytone.action.NOTIFICATION_OPERATE";

    /**
     * Notify ids at or above this value take the dismiss and deep-link path in getActionTask;
     * lower ids go straight to onAction.
     */
    private static final int BOUND = 1000;

    /**
     * 注册接收器
     */
    public static void registerReceiver() {
        // Senders must hold the permission from NotifyConfig; each call registers one more
        // receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NOTIFY_OPERATE);
        ContextUtils.getApplicationContext().registerReceiver(new NotificationReceiver(), intentFilter,
            NotifyConfig.get().getDialogPermission(), null);
    }

    /**
     * 获取动作广播PendingIntent
     *
     * @param id 通知id
     * @param data 通知数据
     * @param actionType 动作类型
     * @return PendingIntent
     */
    public static <T extends Storable> PendingIntent getActionPendingIntent(final int id, T data, int actionType) {
        // 构造参数
        Args args = new Args(id, (data != null) ? data.store() : null, actionType);
        Intent intent = args.toIntent();
        Logger.d(TAG, "actionType ::" + actionType);
        // The action lets handleBroadCastReceive accept the intent. PendingIntents that differ
        // only in their extras count as equal, so a fresh request code from System.nanoTime keeps
        // FLAG_UPDATE_CURRENT from overwriting the extras of one already handed out.
        intent.setAction(ACTION_NOTIFY_OPERATE);
        // 设置应用包名
        intent.setPackage(ContextUtils.getApplicationContext().getPackageName());
        // 每次使用不同的请求码
        return PendingIntent.getBroadcast(
            ContextUtils.getApplicationContext(),
            NumberUtils.intValue(System.nanoTime()),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 获取删除动作广播PendingIntent
     *
     * @param id 通知id
     * @param data 通知数据
     * @return PendingIntent
     */
    public static <T extends Storable> PendingIntent getDeletePendingIntent(final int id, T data) {
        // Type 1 is the delete action: the task skips collapsing the panel for it and, for ids of
        // BOUND or more, dismisses the notification.
        return getActionPendingIntent(id, data, 1);
    }

    @Override
    public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
        if (ACTION_NOTIFY_OPERATE.equals(action)) {
            Logger.d(TAG, "receive operate");
            action(intent);
        }
    }

    /**
     * 执行动作
     *
     * @param intent
     */
    void action(Intent intent) {
        // The work runs on EXECUTOR rather than on the thread that delivered the broadcast.
        EXECUTOR.submit(getActionTask(intent));
    }

    /**
     * 获取动作处理任务
     *
     * @param actionIntent 动作Intent
     * @return
     */
    @NonNull
    private static Runnable getActionTask(final Intent actionIntent) {
        return new Runnable() {
            @Override
            public void run() {
                Context context = ContextUtils.getApplicationContext();
                if (context == null) {
                    Logger.w(TAG, "action fail, context is null. ");
                    return;
                }
                final Args args = Args.fromIntent(actionIntent);
                // 删除动作不需要收起通知面板
                if (1 != args.getActionType()) {
                    NotifyKitUtils.collapsePanels(context);
                }
                // An id with no registered Notify ends the task before onAction.
                Notify notify = NotifyServer.getInstance().getNotify(args.getNotifyId());
                if (notify == null) {
                    Logger.w(TAG, "action fail, notify is null. " + args);
                    return;
                }
                Storable data = notify.newData(args.getData());
                int actionType = args.getActionType();

                if (args.getNotifyId() >= BOUND) {
                    // Types 1 and 2 dismiss and return, so onAction is not called for them.
                    if (actionType == 1
                        || actionType == 2) {
                        Logger.d(TAG, "dismiss");
                        notify.dismiss();
                        return;
                    }
                  // 根据deepLink跳转页面
                    try {
                        String str = args.getData();
                        JSONObject jsonObject = new JSONObject(str);
                        // The target is the deepLink value plus an eventid parameter: deepLink D
                        // and eventId 5 give D&eventid=5, and a missing key is concatenated as the
                        // text null.
                        String targetStr = jsonObject.opt("deepLink") + "&eventid=" + jsonObject.opt("eventId");
                        Intent intent = IntentUtils.parseIntent(targetStr, APP_NAME);
                        if (intent != null) {
                            intent.putExtra("eventId", String.valueOf(jsonObject.opt("eventId")));
                            // NEW_TASK is required when an activity is started from the
                            // application context; CLEAR_TASK clears any task the activity already
                            // has before it starts.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            Logger.d(TAG, "startActivityToUi");
                            context.startActivity(intent);
                          }
                      } catch (JSONException e) {
                          Logger.e(TAG, "getActionTask JSONException");
                      } catch (ActivityNotFoundException e) {
                          Logger.e(TAG, "getActionTask ActivityNotFoundException");
                      }
                }
                notify.onAction(args.getActionType(), data);
                Logger.d(TAG, "User action Notify:" + args);
              Logger.e(TAG, "User action Notify: args" );
            }
        };
    }
}
