/*
 * Integer codes 0–3 for notify policies: immediate, count limit, interval, switch off.
 */
package com.huawei.skytone.support.notify;

public interface NotifyPolicyType {
    // 立即弹框
    int NOTIFY = 0;
    // 通知次数到达阈值
    int OVER_NUM = 1;
    // 距离上次已过指定时间
    int TIME_INTERVAL = 2;
    // 开关关闭
    int SWITCH_OFF = 3;
}
