/*
 * Registers BehaviorLogInit's nested BehaviorInitialer in the VSimInitialer group, built by
 * DefaultHubCreator and not flagged singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.BehaviorLogInit;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

/**
 * 行为数据初始化工作项
 *
 */
public class BehaviorInitialerHubInfo extends ServiceHubInfo {
    public BehaviorInitialerHubInfo() {
        this.group = VSimInitialer.class;
        // The nested class is named, not BehaviorLogInit itself.
        this.impl = BehaviorLogInit.BehaviorInitialer.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
