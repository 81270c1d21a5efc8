package com.huawei.skytone.notify;

import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.notify.services.NotificationBarService;
import com.huawei.skytone.notify.services.NotifyWindowService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * NotifyUtil.
 */
public final class NotifyUtil {
    /**
     * 取消所有 Dialog和Notification.
     */
    public static void dismissAll() {
        // Dialogs are dismissed before notifications. The two calls go to separate services and do
        // not depend on each other.
        dismissAllDialog();
        dismissAllNotification();
    }

    /**
     * 取消所有 Dialog和Notification，除了指定的通知.
     *
     * @param exclude java.util.List<java.lang.Integer> - 要排除的通知id
     */
    public static void dismissAllExclude(List<Integer> exclude) {
        dismissAllDialog();
        dismissAllNotificationExclude(exclude);
    }

    /**
     * 取消所有的非常驻通知.
     */
    public static void dismissAllNormalNotification() {
        // Unlike dismissAllNotification, this leaves resident notifications in place.
        Hive.INST.route(NotificationBarService.class).dismissNonresidents();
    }

    /**
     * 取消所有Dialog.
     */
    public static void dismissAllDialog() {
        Hive.INST.route(NotifyWindowService.class).dismissAll();
    }

    /**
     * 取消所有Notification.
     */
    public static void dismissAllNotification() {
        Hive.INST.route(NotificationBarService.class).dismissAll();
    }

    /**
     * 取消所有Notification.
     *
     * @param exclude java.util.List<java.lang.Integer> - 要排除的通知id
     */
    public static void dismissAllNotificationExclude(List<Integer> exclude) {
        Hive.INST.route(NotificationBarService.class).dismissAllExclude(exclude);
    }

    /**
     * 取消指定的Button Action.
     *
     * @param id     消息ID
     * @param action 按钮的第2个参数:0-content or 100-button. 点击了对应Notification的哪个按钮
     */
    public static void dismissBarAction(int id, int action) {
        // Pass ActionType.Notification.CONTENT (0) or BUTTON (100) as action.
        Hive.INST.route(NotificationBarService.class).dismissAction(id, action);
    }

    /**
     * 显示notification bar.
     *
     * @param notifyId 指定id
     * @param storable 需要通知的消息
     * @param <T>      Storable
     * @return boolean
     */
    public static <T extends Storable> boolean showBar(
            int notifyId, T storable) {
        // The result is whatever the bar service reports for the show. The window variant below
        // returns nothing.
        return Hive.INST.route(NotificationBarService.class).showById(notifyId, storable);
    }

    /**
     * 显示window.
     *
     * @param notifyId 指定id
     * @param storable 需要通知的消息
     * @param <T>      Storable
     */
    public static <T extends Storable> void showWindow(
            int notifyId, T storable) {
        Hive.INST.route(NotifyWindowService.class).showById(notifyId, storable);
    }

    /**
     * 显示通知.
     *
     * @param bar      Notification
     * @param storable Storable
     */
    public static void showBar(NotificationBar bar, Storable storable) {
        Hive.INST.route(NotificationBarService.class).show(bar, storable);
    }

    /**
     * 根据通知id删除具体的通知.
     *
     * @param notifyId 通知id
     */
    public static void dismissBar(int notifyId) {
        Hive.INST.route(NotificationBarService.class).dismiss(notifyId);
    }

    /**
     * 根据dialogId删除具体的window.
     *
     * @param notifyId 通知id
     */
    public static void dismissWindow(int notifyId) {
        Hive.INST.route(NotifyWindowService.class).dismiss(notifyId);
    }

    /**
     * 检查Dialog或通知栏是否已显示.
     *
     * @param notifyId 通知Id
     * @return true 显示，false没有显示
     */
    public static boolean isShown(int notifyId) {
        // The notification bar is checked first, and windows only when no bar with this id is
        // shown. The same id may exist in both.
        if (Hive.INST.route(NotificationBarService.class).isShown(notifyId)) {
            return true;
        }
        return Hive.INST.route(NotifyWindowService.class).isShown(notifyId);
    }

    /**
     * post Notification Bar Event.
     *
     * @param event Notification Bar Event
     */
    public static void postEvent(NotificationBarEvent event) {
        // Bar events go through EventBus while window events go through Hive's EventService.
        // Subscribers must listen on the matching channel.
        EventBus.getDefault().post(event);
    }

    /**
     * post Notify Event.
     *
     * @param event NotifyWindowEvent
     */
    public static void postEvent(NotifyWindowEvent event) {
        Hive.INST.route(EventService.class).send(event);
    }
}
