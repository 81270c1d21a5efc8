package com.huawei.skytone.notify.event;

import com.huawei.skytone.event.BaseEvent;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.notify.ActionType;

/**
 * 基础用户通知事件.
 *
 * @param <V> the type of storable
 */
public class BaseNotifyEvent<V> extends BaseEvent {
    /**
     * 推送消息ID.
     */
    private final int notifyId;

    /**
     * 推送的内容.
     */
    private final String data;

    /**
     * 操作类型. 详情参考(#{@link ActionType})
     */
    private final int actionType;

    /**
     * 当前的时间戳.
     */
    private final long createTime;

    /**
     * 用于Jump
     */
    private final V storable;

    /**
     * 获取推送的消息ID
     *
     * @return int
     */
    public int getNotifyId() {
        return notifyId;
    }

    /**
     * 获取操作行为ID
     *
     * @return int
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * 使用的数据,用于Jump.
     *
     * @return String
     */
    public String getData() {
        return data;
    }

    public V getStorable() {
        return storable;
    }

    /**
     * 获取生成时间戳.
     *
     * @return long - 当前时间戳
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * BaseNotifyEvent Construction.
     *
     * @param id         int  推送消息ID
     * @param storable   V    data
     * @param actionType int  操作行为
     * @param createTime long 创建时间
     */
    @SuppressWarnings("checkstyle:hiddenfield")
    protected BaseNotifyEvent(int id, V storable, int actionType,
                              long createTime) {
        this.notifyId = id;
        this.storable = storable;
        // Only Storable values are serialized into data. For any other type, or for null, data is
        // null while getStorable still returns the object.
        if (storable instanceof Storable) {
            this.data = ((Storable) storable).store();
        } else {
            this.data = null;
        }
        this.actionType = actionType;
        this.createTime = createTime;
    }

    /**
     * 判断此事件是展示还是消失.
     *
     * @return true if the notification is displayed, otherwise false.
     */
    public boolean isShow() {
        // Only SHOWN (-100) counts as a show. Every other action type, including UNKNOWN, is
        // treated as a dismissal or user action.
        return actionType == ActionType.SHOWN;
    }
}
