/*
 * Places BookProductsCacheFlowEntry in the EventDispatcher.EventFlow group as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.BookProductsCacheFlowEntry;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 已订购产品缓存流程Hub实现
 *
 */
public class BookProductsCacheFlowHubInfo extends ServiceHubInfo {
    public BookProductsCacheFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = BookProductsCacheFlowEntry.class;
        // The factory is the entry's nested Creator, not DefaultHubCreator.
        this.creator = BookProductsCacheFlowEntry.Creator.class;
        this.isSingleton = false;
    }
}
