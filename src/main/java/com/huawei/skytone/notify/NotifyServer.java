/*
 * Central entry point for notifies. A registered NotifyProvider supplies the id-to-Notify map, and
 * a fixed table routes each notify by type: 2 to the dialog activity server, 1 to the notification
 * server. show and the dismiss methods use that table; dismiss by id first resolves the notify
 * through the provider to learn its type. Until prepare sets a provider, getNotify returns null
 * and so dismiss by id does nothing.
 */
package com.huawei.skytone.notify;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.util.ArrayList;

/**
 * 提醒服务<br/>
 *
 */
@SuppressWarnings("rawtypes")
public final class NotifyServer {
    private static final String TAG = "NotifyServer";
    private static final NotifyServer instance = new NotifyServer();
    /**
     * Keys match Notify.getType; NotifyWindow passes 2 in its constructor, so every window notify
     * reaches NotifyDialogServerImpl.
     */
    private static final SparseArray<INotifyServer> servers =
            new SparseArray<INotifyServer>() {
                {
                    put(2, new NotifyDialogServerImpl());
                    put(1, new NotificationServerImpl());
                }
            };
    /**
     * volatile so a provider set by prepare on one thread is seen by lookups on others.
     */
    private volatile NotifyProvider provider;

    private NotifyServer() {
    }

    public static NotifyServer getInstance() {
        return instance;
    }

    public NotifyProvider getProvider() {
        return provider;
    }

    /**
     * 初始化，创建时就会注册广播
     *
     * @param provider Notify提供者
     */
    public void prepare(NotifyProvider provider) {
        this.provider = provider;
        NotificationReceiver.registerReceiver();
    }

    /**
     * 根据Id获取 Notify
     *
     * @param id Notify的Id
     * @return Notify
     */
    public Notify getNotify(int id) {
        if (provider == null) {
            return null;
        }

        SparseArray<Notify> ns = provider.notifies();
        // A missing or empty map and an unknown id all give null.
        if (ns == null || ns.size() <= 0) {
            return null;
        }
        return ns.get(id);
    }

    /**
     * 提醒
     *
     * @param notify 提醒对象
     * @param data   存储对象
     * @param <T>    泛型
     * @return 是否成功
     */
    public <T> boolean show(@NonNull final Notify notify,
            final Storable data) {
        // 查找实现
        INotifyServer impl = servers.get(notify.getType());
        // An unsupported type fails the show by returning false.
        if (impl == null) {
            return false;
        }
        return impl.show(notify, data);
    }

    public void dismissAllNormalNotification() {
        // Dismisses each id the notification server has recorded, through dismiss and its provider
        // lookup, then clears the recorded ids.
        NotificationServerImpl notificationServer = (NotificationServerImpl) servers.get(1);
        if (notificationServer == null) {
            Logger.w(TAG, "dismissAllNormalNotification noSupport type:");
        } else {
            ArrayList<Integer> notificationIds = notificationServer.getNotificationIds();
            for (int i = 0; i < notificationIds.size(); i++) {
                Logger.i(TAG, "dismiss normal notification  " + notificationIds.get(i));
                dismiss(notificationIds.get(i));
            }
            notificationServer.clearNotificationIds();
        }
    }

    public void dismissAllByType(int type) {
        INotifyServer impl = servers.get(type);
        if (impl == null) {
            Logger.w(TAG, "dismissAllByType noSupport type:" + type);
            return;
        }

        impl.cancelAll();
    }

    public void dismiss(int id) {
        // Ids the provider does not know are ignored.
        Notify notify = getNotify(id);
        if (notify == null) {
            return;
        }
        INotifyServer impl = servers.get(notify.getType());
        if (impl == null) {
            return;
        }
        impl.cancel(id);
    }

    /**
     * Notify的的提供者
     */
    public interface NotifyProvider {
        SparseArray<Notify> notifies();
    }
}
