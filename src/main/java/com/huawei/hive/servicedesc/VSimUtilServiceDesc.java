/*
 * Declares the VSim util service as a local service with its interface and implementation class,
 * empty authority and process, and no described methods.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.core.VSimUtilServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.vsim.VSimUtilService;

public class VSimUtilServiceDesc extends ServiceDesc {

    public VSimUtilServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "VSimUtilService";
        from = VSimUtilService.class;
        impl = VSimUtilServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new SubscribeInfo();
    }

}
