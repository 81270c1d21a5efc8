/*
 * Registers FullService with Hive as a REMOTE service backed by FullServiceImpl under the
 * com.huawei.skytone.main authority, with one parameterless method, getFullServiceSwitch, that
 * returns a Boolean.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.support.utils.privacy.FullServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * FullService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.service.privacy.FullService")
public class FullServiceDesc extends ServiceDesc {

    public FullServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "FullService";

        from = com.huawei.skytone.service.privacy.FullService.class;

        impl = FullServiceImpl.class;

        authority = "com.huawei.skytone.main";

        process = "";

        runOnWorkThread = false;

        // A new SubscribeInfo, with nothing added to it in this constructor.
        subscribeInfo = new SubscribeInfo();

        {
            TypeToken returnType = new TypeToken<Boolean>(){};
            // The method has no parameters, so an empty mutable ArrayList is passed instead of a
            // list built by Arrays.asList.
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("getFullServiceSwitch", returnType, paramTypes));
        }

    }
}
