/*
 * Routes foreground notifications through a Service chosen by the caller. notify and dismiss put
 * an id, a Notification and an action word into an Intent and start the Service. The Service's
 * onStartCommand is expected to pass that Intent to handleNotification, which then calls
 * startForeground or stopForeground. The extras keys "id", "notification" and "notify_Action" and
 * the values "notify" and "dismiss" must match on both sides. Every method catches exceptions and
 * logs them instead of throwing.
 */
package com.huawei.skytone.notify.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.huawei.hicloud.base.secure.SuperSafeIntent;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 提供前台Notification的一些操作.
 *
 */
public class ForegroundNotificationHelper {
    private static final String TAG = "ForegroundNotificationHelper";

    /**
     * 处理前台通知，在Service的OnStartCommand中调用.
     *
     * @param service service
     * @param intent  intent
     */
    public static void handleNotification(Service service, Intent intent) {
        try {
            if (intent == null) {
                Logger.d(TAG, "handleNotification() Intent null");
                return;
            }
            SuperSafeIntent safeIntent = new SuperSafeIntent(intent);
            String notificationAction = safeIntent.getStringExtra("notify_Action");
            if ("notify".equals(notificationAction)) {
                // Falls back to -1 when the Intent carries no id extra.
                int id = safeIntent.getIntExtra("id", -1);
                Notification notification = ClassCastUtils.cast(
                        safeIntent.getParcelableExtra("notification"),
                        Notification.class);
                // If no Notification comes back from the extra, startForeground is skipped and
                // nothing is logged.
                if (notification != null) {
                    service.startForeground(id, notification);
                    Logger.i(TAG, "handleNotification() send  Foreground notification, id:" + id);
                }
            } else if ("dismiss".equals(notificationAction)) {
                Logger.i(TAG, "handleNotification() dismiss ");
                // Passing true also removes the notification. The id that dismiss puts in the
                // Intent is not read on this path.
                service.stopForeground(true);
            }
        } catch (Exception e) {
            Logger.e(TAG, "handleNotification() catch exception:" + e.getMessage());
        }
    }

    /**
     * 停止前台通知.
     *
     * @param service service
     */
    public static void stopForeground(Service service) {
        try {
            if (service != null) {
                service.stopForeground(true);
            }
            // Logged even when service is null, so this line does not show that a service was
            // stopped.
            Logger.i(TAG, "stopForeground() ");
        } catch (Exception e) {
            Logger.e(TAG, "stopForeground() catch exception:" + e.getMessage());
        }
    }

    /**
     * 显示前台通知.
     * 显示通知交给service的OnStartCommand处理
     *
     * @param context context
     * @param clz     clazz
     * @param id      id
     * @param n       notification
     */
    static boolean notify(Context context, Class<? extends Service> clz, int id,
                          Notification n) {
        try {
            // Without a service class nothing is started and false is returned. False also comes
            // back when starting the service throws. True only means the start request was sent,
            // not that the notification is on screen.
            if (clz == null) {
                Logger.w(TAG, "notify() class<foregroundService> null ");
                return false;
            }
            Intent intent = new Intent(context, clz);
            intent.putExtra("id", id);
            intent.putExtra("notification", n);
            intent.putExtra("notify_Action", "notify");
            context.startService(intent);
            Logger.i(TAG, "notify() id:" + id);
        } catch (Exception e) {
            Logger.e(TAG, "notify() catch Exception:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 取消前台通知.
     *
     * @param context context
     * @param clz     clazz
     * @param id      id
     */
    static void dismiss(Context context, Class<? extends Service> clz, int id) {
        // Any failure while building the Intent or starting the service is caught and only logged,
        // and the caller gets no result.
        try {
            Intent intent = new Intent(context, clz);
            intent.putExtra("id", id);
            intent.putExtra("notify_Action", "dismiss");
            context.startService(intent);
            Logger.i(TAG, "dismiss() id:" + id);
        } catch (Exception e) {
            Logger.e(TAG, "dismiss() catch Exception:" + e.getMessage());
        }
    }
}
