/*
 * Shows Notify objects as system notifications through NotificationManager, using the notify id as
 * the notification id so that cancel(id) removes the same entry, and records the ids of
 * notifications that are not ongoing.
 */
package com.huawei.skytone.support.notify.server;

import android.app.NotificationManager;
import android.content.Context;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ClassCastUtils;

import java.util.ArrayList;

class NotificationServerImpl implements INotifyServer {
    // 保存类型为普通的通知的id
    private ArrayList<Integer> normalIds = new ArrayList<>();
    private final NotificationManager notificationManager = ClassCastUtils.cast(
            ContextUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE),
            NotificationManager.class);

    public NotificationServerImpl() {
    }

    protected ArrayList<Integer> getNormalIds() {
        return normalIds;
    }

    protected void clearNormalIds() {
        normalIds.clear();
    }

    @Override
    public boolean show(Notify notify, Storable storable) {
        // onCreate must return an android.app.Notification; anything else casts to null and show
        // fails without posting.
        android.app.Notification n = ClassCastUtils.cast(notify.onCreate(ContextUtils.getContext(), storable),
                android.app.Notification.class);
        if (null == n) {
            Logger.error("NotificationServerImpl", "show fail, onCreate result is null. id:" + notify.getId());
            return false;
        }

        // When the NotificationManager service is unavailable nothing is posted, yet show still
        // returns true.
        if (notificationManager != null) {
            notificationManager.notify(notify.getId(), n);

            if (!notify.isOngoing()) {
                Logger.info("NotificationServerImpl", "this is a normal notification,add " + notify.getId());
                // The list can hold the same id more than once when it is shown repeatedly; only
                // cancelAll empties it, and cancel leaves it as is.
                normalIds.add(notify.getId());
            }
        }
        return true;
    }

    @Override
    public boolean cancel(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
        return true;
    }

    @Override
    public boolean cancelAll() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        clearNormalIds();
        return true;
    }
}
