/*
 * Registers BeanServiceProxy as a VSimInitialer, created by DefaultHubCreator and not marked
 * singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.BeanServiceProxy;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

/**
 * BeanServiceProxy代理Hub信息
 *
 */
public class BeanServiceProxyHubInfo extends ServiceHubInfo {
    public BeanServiceProxyHubInfo() {
        // Shares the VSimInitialer group with AutoRunnerInitializer, BehaviorInitialer and
        // DataUpdateServiceImpl.
        this.group = VSimInitialer.class;
        this.impl = BeanServiceProxy.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
