/*
 * Registers SlaveAbnormalOptimizeConfigHandler under ParametersHandler, separate from the
 * SlaveAbnormalOptimizeEntry that SlaveAbnormalOptimizeHubInfo places in the EventFlow group.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SlaveAbnormalOptimizeConfigHandler;

public class SlaveAbnormalOptimizeConfigHandlerHubInfo extends ServiceHubInfo {
    public SlaveAbnormalOptimizeConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = SlaveAbnormalOptimizeConfigHandler.class;
        // Non-singleton with DefaultHubCreator, the same settings as the other ParametersHandler
        // entries.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
