/*
 * Registers the remote scenic service with two methods: a no-argument query returning a String,
 * and an event handler that takes one ScenicEvent and returns nothing.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hms.network.networkkit.api.ScenicEvent;
import com.huawei.skytone.service.scenic.ScenicServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The annotation names an interface in the service.api.scenic package, while the implementation
 * lives in service.scenic. The from field below points at the same interface as the annotation.
 */
@FromType(from = "com.huawei.skytone.service.api.scenic.ScenicService")
public class ScenicServiceDesc extends ServiceDesc {
    public ScenicServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "ScenicService";
        from = com.huawei.skytone.service.api.scenic.ScenicService.class;
        impl = ScenicServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        runOnWorkThread = false;
        subscribeInfo = new SubscribeInfo();
        addMethodDesc(
                new MethodDesc("getCurrentEnterScenicName", new TypeToken<String>() {}, new ArrayList<>()));
        // handleEvent lists one parameter token, ScenicEvent, and a Void result.
        addMethodDesc(new MethodDesc(
                "handleEvent",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<ScenicEvent>() {})));
    }
}
