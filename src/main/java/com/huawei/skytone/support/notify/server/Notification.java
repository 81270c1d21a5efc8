/*
 * Base for notifications shown through the system notification bar. show stamps a NotifyMessage's
 * create time, keeps the data and hands itself to NotifyServer, marking itself shown and
 * dispatching a show event only when that send reports success. User taps arrive through onAction,
 * which dispatches the action and then either ends the shown state or dismisses the notification.
 * dismiss and dismissWithType cancel through NotifyServer and reuse the remembered data for
 * onDestroy.
 */
package com.huawei.skytone.support.notify.server;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.support.notify.message.NotifyMessage;

/**
 * 通知
 *
 * @param <U> the type of data.
 */
public abstract class Notification<U extends Storable> extends Notify<android.app.Notification, Context, U> {
    /**
     * Data from the last show call; the dismiss paths pass it to onDestroy and the dispatcher
     * because they receive no data themselves, and it stays null until show runs.
     */
    private U storable;

    /**
     * Create a Notification
     *
     * @param id the identify of current object.
     */
    protected Notification(int id) {
        // 展示类型：通知
        super(id, 1);
    }

    protected RemoteViews buildExpandedView(U data) {
        return null;
    }

    protected RemoteViews buildContentView(U data) {
        return null;
    }

    @Override
    protected void onDestroy(U result) {
        Logger.info("Notification", "onDestroy, id:" + getId());
        // 通知取消时设置已展示状态为false
        setShown(false);
    }

    @Override
    public void show(U msg) {
        NotifyMessage notifyMessage = ClassCastUtils.cast(msg, NotifyMessage.class);
        if (notifyMessage != null) {
            notifyMessage.setCreateTime(System.currentTimeMillis());
        }
        this.storable = msg;
        if (NotifyServer.getInstance().sendNotify(this, msg)) {
            NotifyDispatcher.getInstance().dispatchNotificationShow(getId(), this.storable);
            setShown(true);
        }
    }

    @Override
    protected void onAction(int action, U msg) {
        Logger.info("Notification", "onAction, id:" + getId() + ", type:" + action);
        NotifyDispatcher.getInstance().dispatchNotificationAction(getId(), action, msg);
        // Types 1 and 2 only reset the shown state and leave the system notification untouched,
        // while 100 and 0 remove it unless it is ongoing; any other type is only dispatched.
        if (action == 1
                || action == 2) {
            onDestroy(msg);
        } else if (action == 100
                || action == 0) {
            if (!isOngoing()) {
                Logger.info("Notification", "not on going, dismiss " + getId());
                dismiss();
            }
        }
    }

    /**
     * 取消通知且按某类型销毁处理
     *
     * @param actionType 销毁类型
     */
    public void dismissWithType(int actionType) {
        Logger.info("Notification", "dismiss, id:" + getId() + ", type:" + actionType);
        NotifyServer.getInstance().dismissNotification(getId());
        // onDestroy runs before the action dispatch here, the reverse of onAction, so listeners
        // see the shown flag already cleared.
        onDestroy(storable);
        NotifyDispatcher.getInstance().dispatchNotificationAction(getId(), actionType, storable);
    }

    @Override
    public void dismiss() {
        Logger.info("Notification", "dismiss, id:" + getId());
        NotifyServer.getInstance().dismissNotification(getId());
        onDestroy(storable);
    }

    /**
     * Create a pending Intent
     */
    protected PendingIntent createPendingIntent(U store, int type) {
        return NotificationReceiver.createPendingIntent(getId(), store, type);
    }
}
