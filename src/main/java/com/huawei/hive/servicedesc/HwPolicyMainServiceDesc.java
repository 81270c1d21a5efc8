/*
 * Describes HwPolicyMainService as a REMOTE service under the main authority, with an empty
 * process string and a plain SubscribeInfo. It has a single argument-free method,
 * isTravelSwitchOn, which returns a Boolean.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hwpolicyservice.api.HwPolicyMainService;
import com.huawei.hwpolicyservice.hive.HwPolicyMainServiceImpl;

import java.util.ArrayList;

public class HwPolicyMainServiceDesc extends ServiceDesc {
    public HwPolicyMainServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "HwPolicyMainService";
        from = HwPolicyMainService.class;
        impl = HwPolicyMainServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new SubscribeInfo();
        // The empty ArrayList marks a method with no parameters. The Boolean result is described
        // by an anonymous TypeToken subclass.
        final MethodDesc isTravelSwitchOnMethod = new MethodDesc("isTravelSwitchOn",
            new TypeToken<Boolean>() {
            }, new ArrayList<>());
        addMethodDesc(isTravelSwitchOnMethod);

    }
}
