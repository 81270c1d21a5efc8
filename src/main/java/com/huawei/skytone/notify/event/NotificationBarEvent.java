package com.huawei.skytone.notify.event;

import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.notify.ActionType;

/**
 * 通知栏事件.
 */
public class NotificationBarEvent extends BaseNotifyEvent<Storable> {
    /**
     * NotificationBarEvent Construction
     *
     * @param notifyId   int  推送消息ID
     * @param storable   Storable
     * @param actionType int  操作行为
     * @param createTime long 创建时间
     */
    private NotificationBarEvent(
            int notifyId, Storable storable, int actionType, long createTime) {
        // The constructor is private, so instances come only from ofShow or ofAction.
        super(notifyId, storable, actionType, createTime);
    }

    /**
     * NotificationBarEvent.
     *
     * @param notifyId   int  推送消息ID
     * @param storable   Storable
     * @param createTime long 创建时间
     * @return NotificationBarEvent
     */
    public static NotificationBarEvent ofShow(int notifyId, Storable storable,
                                              long createTime) {
        // This fixes actionType to ActionType.SHOWN (-100), so isShow() returns true for the
        // event.
        return new NotificationBarEvent(notifyId, storable, ActionType.SHOWN, createTime);
    }

    /**
     * 创建一个指定ActionType的事件.
     *
     * @param notifyId   int  推送消息ID
     * @param storable   Storable
     * @param actionType int  操作行为
     * @param createTime long 创建时间
     * @return NotificationBarEvent
     */
    public static NotificationBarEvent ofAction(
            int notifyId, Storable storable, int actionType, long createTime) {
        // actionType should be one of the ActionType.Notification values, such as CONTENT 0 or
        // BUTTON 100.
        return new NotificationBarEvent(notifyId, storable, actionType, createTime);
    }
}
