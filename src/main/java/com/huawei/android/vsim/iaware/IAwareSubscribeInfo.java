package com.huawei.android.vsim.iaware;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;

/**
 * Provider : com.huawei.android.vsim.iaware.IAwareSubscribeInfo<br>
 * Description : the subscribe info of iaware service. <br>
 */
public class IAwareSubscribeInfo extends SubscribeInfo {
    /**
     * IAwareServiceImpl's annotation points here; this registration is what delivers
     * InitCompletedEvent to IAwareInitCompleteHandler.
     */
    public IAwareSubscribeInfo() {
        // 订阅以下关注的消息
        register(InitCompletedEvent.class, IAwareInitCompleteHandler.class);
    }
}
