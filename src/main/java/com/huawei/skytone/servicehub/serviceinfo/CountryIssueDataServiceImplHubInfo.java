/*
 * Registers CountryIssueDataServiceImpl as the implementation of the CountryIssueDataService
 * group, created by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.CountryIssueDataService;
import com.huawei.hms.network.networkkit.api.CountryIssueDataServiceImpl;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 国家对应发码相关信息
 *
 */
public class CountryIssueDataServiceImplHubInfo extends ServiceHubInfo {
    public CountryIssueDataServiceImplHubInfo() {
        this.group = CountryIssueDataService.class;
        this.impl = CountryIssueDataServiceImpl.class;
        this.creator = DefaultHubCreator.class;
        // Flagged singleton, while the related CountryIssueDataMethodImpl entry keeps the false
        // default.
        this.isSingleton = true;
    }
}
