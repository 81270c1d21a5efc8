/*
 * Hive service contract through which notification button clicks are reported back, with one
 * method per message type, each receiving that message's data object. It also returns the engine
 * version as an int.
 */
package com.huawei.skytone.service.ui;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

public interface NotifyService extends IBaseHiveService {

    /**
     * 获取引擎版本
     * @return int
     * */
    int getEngineVersion();

    /**
     * 预出境通知消息反馈
     * @param data 预出境的信息数据
     * */
    void arrivalNotificationButtonClick(ArrivalPreOutboundMessage data);

    /**
     * 事前对话框通知消息反馈
     * @param data 离境正在离开通知的信息数据
     * */
    void tryoutNotificationButtonClick(DepartureBeforeDialogMessage data);
}
