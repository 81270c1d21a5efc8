package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.Ar;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.xr;

/**
 * 国家城市列表数据关联的service hub信息类
 *
 */
public class CountryCityServiceImplHubInfo extends D30 {
    /**
     * Registers Ar as the xr implementation through the default DD factory, with a new instance
     * each time.
     */
    public CountryCityServiceImplHubInfo() {
        this.group = xr.class;
        this.impl = Ar.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
