package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Jr;
import com.huawei.hms.network.networkkit.api.Pr;

/**
 * 国家对应发码相关信息
 *
 */
public class CountryIssueDataServiceImplHubInfo extends D30 {
    /**
     * Marked singleton, so every lookup of Jr receives the same Pr instance.
     */
    public CountryIssueDataServiceImplHubInfo() {
        this.group = Jr.class;
        this.impl = Pr.class;
        this.creator = DD.class;
        this.isSingleton = true;
    }
}
