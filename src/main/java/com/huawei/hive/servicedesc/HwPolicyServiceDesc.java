/*
 * Describes HwPolicyService as a REMOTE service in the "service" process under the service
 * authority. HwPoliceSubscribeInfo is its subscription object, and it has one method, sendMsg.
 */
package com.huawei.hive.servicedesc;

import android.os.Message;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hwpolicyservice.api.HwPolicyService;
import com.huawei.hwpolicyservice.hive.HwPoliceSubscribeInfo;
import com.huawei.hwpolicyservice.hive.HwPolicyServiceImpl;

import java.util.Arrays;

public class HwPolicyServiceDesc extends ServiceDesc {
    public HwPolicyServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "HwPolicyService";
        from = HwPolicyService.class;
        impl = HwPolicyServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "service";
        subscribeInfo = new HwPoliceSubscribeInfo();
        // sendMsg takes a single android.os.Message and returns Void. No CallbackDesc is
        // registered for it, so the schema describes no reply to this call.
        final MethodDesc sendMsgMethod = new MethodDesc("sendMsg",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<Message>() {
            }));
        addMethodDesc(sendMsgMethod);

    }
}
