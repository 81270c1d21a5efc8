/*
 * Registers CountryIssueDataMethodImpl as an implementation of the ProviderCallMethod group, built
 * by DefaultHubCreator and not marked singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.CountryIssueDataMethodImpl;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ProviderCallMethod;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 国家对应发码相关信息
 *
 */
public class CountryIssueDataMethodImplHubInfo extends ServiceHubInfo {
    public CountryIssueDataMethodImplHubInfo() {
        // CountryIssueDataServiceImpl is registered separately, under its own
        // CountryIssueDataService group.
        this.group = ProviderCallMethod.class;
        this.impl = CountryIssueDataMethodImpl.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
