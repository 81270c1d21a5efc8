/*
 * Routes notify templates to a display server chosen by the template's type code, and cancels
 * shown notifications by id. Notification data comes from a NotifyProvider installed with
 * setProvider. Until a provider is set, getNotify yields null and dismissNotification does
 * nothing. Sending needs no provider, only a type that has a registered server.
 */
package com.huawei.skytone.support.notify.server;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.util.ArrayList;

/**
 * Classname:       NotifyServer
 * Description:     通知管理类，包括缓存和发送接收
 */
public final class NotifyServer {

    /**
     * 单例
     */
    private static final NotifyServer instance = new NotifyServer();

    private static final String TAG = "NotifyServer";

    /**
     * 通知
     */
    private volatile NotifyProvider provider;

    /**
     * 服务，按通知类型索引（2：弹框，1：通知栏）
     */
    private static final SparseArray<INotifyServer> servers = new SparseArray<INotifyServer>() {
        {
            // Filled once in an instance initializer of an anonymous SparseArray subclass. This
            // class only reads the map afterwards, so types other than 1 and 2 have no server.
            put(2, new NotifyDialogServerImpl());

            put(1, new NotificationServerImpl());
        }
    };

    private NotifyServer() {

    }

    /**
     * 获取单例
     *
     * @return NotifyServer单例
     */
    public static NotifyServer getInstance() {
        return instance;
    }

    /**
     * 注册能力
     *
     * @param provider 能力句柄
     */
    public void setProvider(NotifyProvider provider) {
        // Written through the volatile field so lookups on other threads see the new provider. The
        // receiver is registered again on every call.
        this.provider = provider;

        // 注册消息接收器
        NotificationReceiver.register();
    }

    /**
     * 获取通知数据
     */
    public Notify getNotify(int notifyId) {
        Notify notify = null;
        if (provider != null) {
            SparseArray<Notify> dlgEvents = provider.getNotifications();
            // Returns null when there is no provider, when the provider has no notifications, or
            // when the id is absent.
            if (dlgEvents != null && dlgEvents.size() > 0) {
                notify = dlgEvents.get(notifyId);
            }
        }

        return notify;
    }

    public <T> boolean sendNotify(@NonNull Notify dialogTemplate, Storable storable) {
        boolean isSuccess = false;

        // An unknown type returns false without showing anything.
        INotifyServer server = servers.get(dialogTemplate.getType());
        if (server != null) {
            isSuccess = server.show(dialogTemplate, storable);
        }
        return isSuccess;
    }

    /**
     *
     * @Description: 清除所有普通通知
     */
    public void dismissAllNormalNotifications() {
        NotificationServerImpl server =  (NotificationServerImpl) servers.get(1);
        if (server == null) {
            Logger.e(TAG, "dismissAllNormalNotification noSupport type:");
            return;
        }

        ArrayList<Integer> normalIDs = server.getNormalIds();
        // Each id is dismissed through dismissNotification, which resolves its type through the
        // provider, so an id the provider does not hold is skipped. The id list is cleared only
        // after the loop.
        for (int i = 0; i < normalIDs.size(); i++) {
            Logger.i(TAG, "dismiss normal notification  " + normalIDs.get(i));
            dismissNotification(normalIDs.get(i));
        }

        // 最后清空NormalIDs
        server.clearNormalIds();
    }

    public void dismissAllByType(int type) {

        INotifyServer server = servers.get(type);
        if (server == null) {
            Logger.e(TAG, "dismissAllByType noSupport type:" + type);
            return;
        }

        // An unsupported type is logged and ignored. Otherwise the server for that type cancels
        // everything it shows.
        server.cancelAll();
    }

    public void dismissNotification(int notifyId) {

        Notify notify = getNotify(notifyId);
        if (notify == null) {
            return;
        }

        INotifyServer server = servers.get(notify.getType());
        if (server != null) {
            server.cancel(notifyId);
        }
    }

    /**
     * 通知能力对外提供者
     */
    public interface NotifyProvider {

        /**
         * 获取弹出通知集合
         *
         * @return 通知集合
         */
        SparseArray<Notify> getNotifications();
    }
}
