package com.huawei.skytone.notify.event;

import com.huawei.skytone.notify.ActionType;

/**
 * Dialog事件.
 */
public class NotifyWindowEvent extends BaseNotifyEvent<Object> {
    /**
     * DialogEvent Construction.
     *
     * @param notifyId   int 推送消息ID
     * @param storable   Object
     * @param actionType ActionType 操作行为
     * @param createTime long 创建时间
     */
    private NotifyWindowEvent(int notifyId, Object storable,
                              int actionType, long createTime) {
        // The storable is an Object, so data is filled only when it happens to be a Storable.
        super(notifyId, storable, actionType, createTime);
    }

    /**
     * 创建一个Dialog事件.
     *
     * @param notifyId int 推送消息ID
     * @param storable Object
     * @param time      long 创建时间
     * @return NotifyWindowEvent
     */
    public static NotifyWindowEvent ofShow(int notifyId, Object storable,
                                           long time) {
        // This creates a SHOWN (-100) event for a dialog, and isShow() returns true for it.
        return new NotifyWindowEvent(notifyId, storable, ActionType.SHOWN, time);
    }

    /**
     * 创建一个指定行为的事件.
     *
     * @param notifyId   int  推送消息ID
     * @param storable   Object
     * @param actionType int  操作行为
     * @param createTime long 创建时间
     * @return NotifyWindowEvent
     */
    public static NotifyWindowEvent ofAction(int notifyId, Object storable,
                                             int actionType, long createTime) {
        // actionType is normally an ActionType.Dialog value. Use ActionType.Dialog.isCancel to
        // classify it.
        return new NotifyWindowEvent(notifyId, storable, actionType, createTime);
    }
}
