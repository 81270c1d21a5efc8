/*
 * Declares the VSim interface service as a local service: interface and implementation class are
 * set, authority and process stay empty, and no methods are described.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.interfaces.VSimInterfaceServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.vsim.VSimInterfaceService;

public class VSimInterfaceServiceDesc extends ServiceDesc {

    public VSimInterfaceServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "VSimInterfaceService";
        from = VSimInterfaceService.class;
        impl = VSimInterfaceServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new SubscribeInfo();
    }

}
