package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.DG0;
import com.huawei.hms.network.networkkit.api.Hr;

/**
 * 国家对应发码相关信息
 *
 */
public class CountryIssueDataMethodImplHubInfo extends D30 {
    /**
     * Registers Hr as the DG0 implementation, created by the default DD factory and not shared.
     */
    public CountryIssueDataMethodImplHubInfo() {
        this.group = DG0.class;
        this.impl = Hr.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
