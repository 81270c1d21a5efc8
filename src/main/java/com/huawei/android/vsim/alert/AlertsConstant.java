/*
 * Groups the integer codes shared by the alert code: how an alert is shown, a weak notify type,
 * the events that may start an alert, and subtypes that pair a display form with available-service
 * or recommendation content.
 */
package com.huawei.android.vsim.alert;

/**
 * 智能提醒常量类
 * 1.智能提醒类型
 * 2.子类型
 */
public interface AlertsConstant {
    /**
     * 提醒类型
     */
    int ALERT_TYPE_NONE = 0;
    int ALERT_TYPE_DIALOG = 1;
    /**
     * ALERT_TYPE_NOTIFY and NOTIFY_TYPE_WEAK are both 2, so compare each value only within its own
     * group.
     */
    int ALERT_TYPE_NOTIFY = 2;

    /**
     * 通知类型
     */
    int NOTIFY_TYPE_WEAK = 2;

    /**
     * 事件的code值
     */
    int EVENT_CODE_STARTUP = 1;
    int EVENT_CODE_AGREEMENT = 2;
    int EVENT_CODE_MCC_CHANGED = 3;
    int EVENT_CODE_CONNECTED = 4;
    int EVENT_CODE_ACTIVATED = 5;

    /**
     * 事件的code值
     */
    int EVENT_CODE_FASTSMART = 6;

    /**
     * 智能提醒类型
     */
    interface SubType {
        /**
         * 默认类型
         */
        int UNKNOWN = 0;
        /**
         * 通知栏 - 可用服务
         */
        int NOTIFICATION_AVAILABLE_SERVICE = 1;
        /**
         * 弹窗 - 可用服务
         */
        int DLG_AVAILABLE_SERVICE = 2;
        /**
         * 通知栏 - 推荐
         */
        int NOTIFICATION_RECOMMEND = 3;
        /**
         * 弹窗 - 推荐
         */
        int DLG_RECOMMEND = 4;
    }
}
