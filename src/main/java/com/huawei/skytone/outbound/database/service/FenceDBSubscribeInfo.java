/*
 * Subscription info that routes each NewFenceDBEvent to NewFenceDBEventHandler; the mapping is
 * registered in the constructor.
 */
package com.huawei.skytone.outbound.database.service;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.outbound.database.NewFenceDBEvent;

/**
 * @Description : 围栏更新事件订阅信息
 */
public class FenceDBSubscribeInfo extends SubscribeInfo {

    public FenceDBSubscribeInfo() {
        register(NewFenceDBEvent.class, NewFenceDBEventHandler.class);
    }
}
