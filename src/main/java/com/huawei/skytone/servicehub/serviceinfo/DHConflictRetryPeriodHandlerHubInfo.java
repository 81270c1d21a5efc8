/*
 * Registers DHConflictRetryPeriodHandler as a ParametersHandler implementation, built through
 * DefaultHubCreator and not marked singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DHConflictRetryPeriodHandler;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * DH冲突的服务重试周期配置handler
 *
 */
public class DHConflictRetryPeriodHandlerHubInfo extends ServiceHubInfo {
    public DHConflictRetryPeriodHandlerHubInfo() {
        this.group = ParametersHandler.class;
        // The implementation class is set directly, with no nested Creator involved.
        this.impl = DHConflictRetryPeriodHandler.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
