/*
 * Registers BehaviourDBCleaner as a DataCleaner implementation, created through DefaultHubCreator
 * and not marked singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.BehaviourDBCleaner;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 行为数据库清理Hub
 *
 */
public class BehaviourDBCleanerHubInfo extends ServiceHubInfo {
    public BehaviourDBCleanerHubInfo() {
        // DataCleaner also groups the account, available services and discount coupon cache
        // cleaners.
        this.group = DataCleaner.class;
        this.impl = BehaviourDBCleaner.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
