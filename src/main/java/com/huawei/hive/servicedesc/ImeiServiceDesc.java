/*
 * Maps the ImeiService interface to SkytoneImeiServiceImpl as a REMOTE Hive service under the
 * com.huawei.skytone.main authority. It registers two parameterless methods: get, which returns
 * the ImeiService type, and getImeiData, which returns an ImeiData object.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hms.network.networkkit.api.ImeiData;
import com.huawei.skytone.base.imei.SkytoneImeiServiceImpl;
import com.huawei.skytone.imei.ImeiService;

import java.util.ArrayList;
import java.util.List;

/**
 * ImeiService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.imei.ImeiService")
public class ImeiServiceDesc extends ServiceDesc {

    public ImeiServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "ImeiService";

        from = com.huawei.skytone.imei.ImeiService.class;

        // impl links the interface to SkytoneImeiServiceImpl, whose name is not the interface name
        // with Impl added.
        impl = SkytoneImeiServiceImpl.class;

        authority = "com.huawei.skytone.main";

        process = "";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

        {
            TypeToken returnType = new TypeToken<ImeiService>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("get", returnType, paramTypes));
        }

        {
            // ImeiData comes from the networkkit api package and is imported alongside the service
            // types.
            TypeToken returnType = new TypeToken<ImeiData>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("getImeiData", returnType, paramTypes));
        }

    }
}
