/*
 * Posts notifications through the system NotificationManager for Notify objects that are
 * SimpleNotification instances, creating the channel first on Android O and later. The ids of
 * notifications that are not ongoing are appended to notificationIds each time they are shown.
 * cancelAll empties that list, while cancel(int) removes only the posted notification. show,
 * cancel and cancelAll return true once their checks pass, even when no manager is available.
 */
package com.huawei.skytone.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;

import java.util.ArrayList;

/**
 * 默认通知服务
 *
 */
class NotificationServerImpl implements INotifyServer {
    /**
     * 通知管理
     */
    private final NotificationManager notificationManager;

    /*通知栏通知id集合*/
    private ArrayList<Integer> notificationIds;

    /**
     * 通知服务
     */
    public NotificationServerImpl() {
        // When this field is null, show, cancel and cancelAll skip the system calls but still
        // return true.
        notificationManager = ClassCastUtils.cast(ContextUtils.getApplicationContext().getSystemService(
            Context.NOTIFICATION_SERVICE), NotificationManager.class);
        notificationIds = new ArrayList<>();
    }

    /**
     * 创建通知渠道
     *
     * @param channelId 渠道ID
     */
    private void createChannel(String channelId) {
        // Does nothing below Android O or for an empty channel id.
        if (!SysUtils.isOOrLater() || StringUtils.isEmpty(channelId)) {
            return;
        }

        // 渠道不存在时才创建
        if (notificationManager.getNotificationChannel(channelId) == null) {
            // An existing channel with this id is left unchanged, so the name, importance and
            // sound set here apply only when the channel is first created.
            NotificationChannel channel =
                new NotificationChannel(channelId, "hwskytoneChannel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(Uri.parse("android.resource://"
                + ContextUtils.getApplicationContext().getPackageName() + "/" +
                NotifyConfig.get().getSoundResId()), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns the live list, so callers see and share later changes.
     */
    protected  ArrayList<Integer> getNotificationIds() {
        return  notificationIds;
    }

    protected void clearNotificationIds() {
        notificationIds.clear();
    }

    @Override
    public boolean show(Notify notify, Storable args) {
        // Anything other than a SimpleNotification, or an onCreate result that is not a
        // Notification, makes show return false without posting.
        SimpleNotification simple = ClassCastUtils.cast(notify, SimpleNotification.class);
        if (simple == null) {
            Logger.w("NotificationServerImpl", "show fail, SimpleNotification is null.");
            return false;
        }
        // 创建通知
        Object result = simple.onCreate(ContextUtils.getApplicationContext(), args);
        Notification notification = ClassCastUtils.cast(result, Notification.class);

        if (notification == null) {
            Logger.w("NotificationServerImpl", "show fail, onCreate result is null. id:" + notify.getId());
            return false;
        }
        if (notificationManager != null) {
            // Android 8.0及以上 需要创建渠道
            if (SysUtils.isOOrLater()) {
                createChannel(notification.getChannelId());
            }
            notificationManager.notify(notify.getId(), notification);
            // Ongoing notifications are not tracked; showing the same id twice adds it twice.
            if(!simple.isOngoing()) {
                Logger.i("NotificationServerImpl", "this is a normal notification,add " +  notify.getId());
                notificationIds.add(notify.getId());
            }
        }
        return true;
    }

    @Override
    public boolean cancel(int type) {
        if (notificationManager != null) {
            // The id is not removed from notificationIds here.
            notificationManager.cancel(type);
        }
        return true;
    }

    @Override
    public boolean cancelAll() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        clearNotificationIds();
        return true;
    }

}
