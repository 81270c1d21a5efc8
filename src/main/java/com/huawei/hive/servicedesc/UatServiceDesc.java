/*
 * Declares the Uat service as a local service: it names the interface and implementation class,
 * leaves authority and process empty and registers no method descriptions.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.uat.impl.UatServiceImpl;
import com.huawei.skytone.uat.service.UatService;

public class UatServiceDesc extends ServiceDesc {

    public UatServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "UatService";
        from = UatService.class;
        impl = UatServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new SubscribeInfo();
    }

}
