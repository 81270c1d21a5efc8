/*
 * Describes IInterfaceDataVerService as a LOCAL service with InterfaceDataVerServiceImpl as impl,
 * empty authority and process strings, and a plain SubscribeInfo. No method or callback
 * descriptors are registered.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.interfaces.flowcontrol.InterfaceDataVerServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.intefaceflowcontrol.IInterfaceDataVerService;

public class IInterfaceDataVerServiceDesc extends ServiceDesc {
    public IInterfaceDataVerServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "IInterfaceDataVerService";
        from = IInterfaceDataVerService.class;
        impl = InterfaceDataVerServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new SubscribeInfo();
    }
}
