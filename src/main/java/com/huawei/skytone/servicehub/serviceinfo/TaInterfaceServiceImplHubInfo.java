package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.interfaces.ta.TaInterfaceServiceImpl;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.skytone.service.ta.TaInterfaceService;

/**
 * Registers TaInterfaceServiceImpl as the single shared implementation of TaInterfaceService, created
 * through the DD creator.
 */
public class TaInterfaceServiceImplHubInfo extends D30 {
    public TaInterfaceServiceImplHubInfo() {
        this.group = TaInterfaceService.class;
        this.impl = TaInterfaceServiceImpl.class;
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
