/*
 * Describes the event service as REMOTE under the main authority, binding the hive EventService
 * interface to EventServiceImpl and registering a single send method.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.event.EventServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.hive.schema.HiveEvent;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;

import java.util.Arrays;

/**
 * 事件服务
 *
 */
public class EventServiceDesc extends ServiceDesc {
    /**
     * 构造函数
     */
    public EventServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "EventService";

        from = EventService.class;
        impl = EventServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";

        subscribeInfo = new SubscribeInfo();

        // send takes one HiveEvent and returns nothing, shown by the Void token. Its name is a
        // plain string, so renaming the interface method is not caught at compile time.
        addMethodDesc(new MethodDesc("send",
                new TypeToken<Void>(){}, Arrays.asList(new TypeToken[]{
                        new TypeToken<HiveEvent>(){}
                }))
        );
    }
}
