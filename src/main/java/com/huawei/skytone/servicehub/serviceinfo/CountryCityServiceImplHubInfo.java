/*
 * Registers CountryCityServiceImpl as the implementation of the CountryCityService group, using
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.CountryCityService;
import com.huawei.hms.network.networkkit.api.CountryCityServiceImpl;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 国家城市列表数据关联的service hub信息类
 *
 */
public class CountryCityServiceImplHubInfo extends ServiceHubInfo {
    public CountryCityServiceImplHubInfo() {
        this.group = CountryCityService.class;
        this.impl = CountryCityServiceImpl.class;
        this.creator = DefaultHubCreator.class;
        // Not flagged singleton, unlike CountryIssueDataServiceImpl, which is registered with
        // true.
        this.isSingleton = false;
    }
}
