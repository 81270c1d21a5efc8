/*
 * Registers DataCenterConfigHandler under the ParametersHandler group, created by
 * DefaultHubCreator with the singleton flag left false.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCenterConfigHandler;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 数据中心配置handler
 *
 */
public class DataCenterConfigHandlerHubInfo extends ServiceHubInfo {
    public DataCenterConfigHandlerHubInfo() {
        // This is the group shared with the other configuration handler entries.
        this.group = ParametersHandler.class;
        this.impl = DataCenterConfigHandler.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
