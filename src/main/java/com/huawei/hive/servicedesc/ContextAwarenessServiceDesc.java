/*
 * Describes ContextAwarenessService to Hive as a REMOTE service backed by
 * ContextAwarenessServiceImpl, reached through the com.huawei.skytone.service authority in the
 * process named service. It registers a single method, isCurLocationStatusDefault, which takes one
 * String and returns a Boolean.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.awareness.ContextAwarenessServiceImpl;

import java.util.Arrays;
import java.util.List;

/**
 * ContextAwarenessService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.service.api.awareness.ContextAwarenessService")
public class ContextAwarenessServiceDesc extends ServiceDesc {

    public ContextAwarenessServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "ContextAwarenessService";

        from = com.huawei.skytone.service.api.awareness.ContextAwarenessService.class;

        impl = ContextAwarenessServiceImpl.class;

        authority = "com.huawei.skytone.service";

        process = "service";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

        {
            TypeToken returnType = new TypeToken<Boolean>(){};
            // Arrays.asList returns a fixed-size list with one TypeToken per argument, here a
            // single String, so no entry can be added to it later.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<String>(){}
            );
            addMethodDesc(new MethodDesc("isCurLocationStatusDefault", returnType, paramTypes));
        }

    }
}
