/*
 * Describes TaInterfaceService as a LOCAL service bound to TaInterfaceServiceImpl, with empty
 * authority and process strings. It adds no method descriptors, unlike the REMOTE descriptors
 * here, which register each method signature.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.interfaces.ta.TaInterfaceServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.ta.TaInterfaceService;

/**
 * servicedesc for TaInterfaceService
 */
public class TaInterfaceServiceDesc extends ServiceDesc {
    /**
     * Constructor
     */
    public TaInterfaceServiceDesc() {
        this.type = HiveService.Type.LOCAL;
        this.name = "TaInterfaceService";
        this.from = TaInterfaceService.class;
        this.impl = TaInterfaceServiceImpl.class;
        this.authority = "";
        this.process = "";
        this.subscribeInfo = new SubscribeInfo();
    }
}
