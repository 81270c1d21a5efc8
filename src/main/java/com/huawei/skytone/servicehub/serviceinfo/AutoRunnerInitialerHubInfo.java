/*
 * Adds AutoRunner's nested AutoRunnerInitializer to the VSimInitialer group, created by
 * DefaultHubCreator and not marked singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.core.AutoRunner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

/**
 * 自动运行器初始化工作项
 *
 */
public class AutoRunnerInitialerHubInfo extends ServiceHubInfo {
    public AutoRunnerInitialerHubInfo() {
        // VSimInitialer also groups BeanServiceProxy, BehaviorLogInit.BehaviorInitialer and
        // DataUpdateServiceImpl.
        this.group = VSimInitialer.class;
        this.impl = AutoRunner.AutoRunnerInitializer.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
