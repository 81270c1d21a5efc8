package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.skytone.service.api.scenic.ScenicService;
import com.huawei.skytone.service.scenic.ScenicServiceImpl;

/**
 * Registers ScenicServiceImpl as the single shared implementation of ScenicService; the creator
 * class is DD.
 */
public class ScenicServiceImplHubInfo extends D30 {
    public ScenicServiceImplHubInfo() {
        this.group = ScenicService.class;
        this.impl = ScenicServiceImpl.class;
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
