/*
 * Binds AlipayIpWhiteListCollectorEntry to the EventDispatcher.EventFlow group, with the singleton
 * flag left false.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.AlipayIpWhiteListCollectorEntry;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 支付宝IP白名单收集Hub信息
 *
 */
public class AlipayIpWhiteListCollectorHubInfo extends ServiceHubInfo {
    public AlipayIpWhiteListCollectorHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = AlipayIpWhiteListCollectorEntry.class;
        // The entry supplies its own nested Creator instead of DefaultHubCreator, so that class
        // decides how instances are built.
        this.creator = AlipayIpWhiteListCollectorEntry.Creator.class;
        this.isSingleton = false;
    }
}
