/*
 * Records whether the large data-use notification for the Wi-Fi AP case was shown or removed. It
 * is an AppLog tagged type 15 in the order_prepare group. The event type defaults to
 * WIFI_AP_ALERT, and callers set the notification to one of the two NotifyState instances.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * ap wifi提示用户大流量消耗信息
 */
@LogModel(group = "order_prepare", type = "15",
        isOversea = true, version = "1")
public class ApWifiNotify extends AppLog {
    private static final long serialVersionUID = 1717883929056328630L;

    /**
     * 通知类型
     */
    public static final class NotifyState extends NameValueSimplePair {
        private static final long serialVersionUID = 6471369572156092902L;
        /** 弹出流量消耗通知 */
        public static final NotifyState SHOW = new NotifyState(0, "弹出大流量消耗通知");

        /** 取消通知 */
        public static final NotifyState CANCEL = new NotifyState(1, "删除大流量消耗通知");

        /**
         * 默认构造函数
         *
         * @param code 分类码
         * @param note 备注
         */
        NotifyState(int code, String note) {
            // The code and note go to NameValueSimplePair, with SHOW using code 0 and CANCEL code
            // 1. The package-private constructor keeps those two as the only states available
            // outside this package.
            super(code, note);
        }
    }

    /** 事件类型 WIFI_AP_ALERT */
    @LogNote(order = 1, value = "事件类型", version = "1",
            translateType = TranslateType.MAPPING)
    private OrderPrepareType eventType = OrderPrepareType.WIFI_AP_ALERT;

    /**
     * 是否弹出流量消耗通知 <br/>
     * 0:弹出大流量消耗通知<br/>
     * 1:删除大流量消耗通知
     */
    @LogNote(order = 2, value = "是否弹出流量消耗通知", version = "1",
            translateType = TranslateType.MAPPING)
    private NotifyState notify;

    /**
     * 设置event type
     *
     * @param eventType event类型
     */
    public void setEventType(OrderPrepareType eventType) {
        // Replaces the WIFI_AP_ALERT default that the field initialiser assigns.
        this.eventType = eventType;
    }

    /**
     * 设置是否弹出流量消耗通知
     *
     * @param notify 大流量消耗通知状态
     */
    public void setNotify(NotifyState notify) {
        // notify has no default, unlike eventType, so it stays null if this setter is never
        // called.
        this.notify = notify;
    }

    /**
     * 获取event type
     *
     * @return OrderPrepareType event类型
     */
    public OrderPrepareType getEventType() {
        return eventType;
    }
    
    /**
     * 获取是否弹出流量消耗通知
     *
     * @return NotifyState 大流量消耗通知状态
     */
    public NotifyState getNotify() {
        return notify;
    }
}
