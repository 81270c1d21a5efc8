/*
 * Defines int codes 0 to 6 for the reasons a pre-outbound notification is dismissed, from a
 * completed business action to the UI being uninstalled.
 */
package com.huawei.skytone.support.analytic;

public interface IPreOutboundNotiDismissType {

    /**
     * 执行了业务类（充值、购买、更新）
     */
    int EXECUTE = 0;
    /**
     * 点击取消按键
     */
    int CANCEL = 1;
    /**
     * 关闭应用“定制服务提醒”
     */
    int NOTIFY_SWITCH_CLOSE = 2;
    /**
     * 系统“通知开关”的彻底关闭
     */
    int SYSTEM_NOTIFY_SWITCH_CLOSE = 3;
    /**
     * 服务已过期
     */
    int ARRIVAL_SERVICE__OVERDUE = 4;
    /**
     * “服务彩蛋”开关关掉
     */
    int SWITCH_OFF = 5;
    /**
     * UI被卸载
     */
    int UI_UNINSTALL = 6;
}
