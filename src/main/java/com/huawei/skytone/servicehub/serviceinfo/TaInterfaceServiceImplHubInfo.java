package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.interfaces.ta.TaInterfaceServiceImpl;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.service.ta.TaInterfaceService;

/**
 * Registers TaInterfaceServiceImpl as the single shared implementation of TaInterfaceService, created
 * through the DD creator.
 */
public class TaInterfaceServiceImplHubInfo extends ServiceHubInfo {
    public TaInterfaceServiceImplHubInfo() {
        this.group = TaInterfaceService.class;
        this.impl = TaInterfaceServiceImpl.class;
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
