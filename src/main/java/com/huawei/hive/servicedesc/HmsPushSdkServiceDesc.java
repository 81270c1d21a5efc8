/*
 * Describes the push SDK service as REMOTE under the service authority in the "third" process,
 * binding HmsPushSdkService to HmsPushSdkServiceImpl and registering two methods that each take a
 * single argument.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.hms.push.sdk.HmsPushSdkService;
import com.huawei.skytone.hms.push.sdk.HmsPushSdkServiceImpl;

import java.util.Arrays;

/**
 * Push服务
 *
 */
public class HmsPushSdkServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public HmsPushSdkServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "HmsPushSdkService";

        from = HmsPushSdkService.class;
        impl = HmsPushSdkServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "third";

        subscribeInfo = new SubscribeInfo();

        // getDeviceToken takes one String and returns a String.
        addMethodDesc(
                new MethodDesc("getDeviceToken", new TypeToken<String>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<String>() {}})));

        // setReceiveNotifyMsg takes a boxed Boolean and returns nothing, shown by the Void token.
        addMethodDesc(
                new MethodDesc("setReceiveNotifyMsg", new TypeToken<Void>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<Boolean>() {}})));
    }
}
