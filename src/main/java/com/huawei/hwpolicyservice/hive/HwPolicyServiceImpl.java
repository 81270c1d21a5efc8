/*
 * Entry point of HwPolicyService in the "service" process, declared to Hive together with
 * HwPoliceSubscribeInfo. It forwards each non-null message, such as HwPolicyMainServiceImpl's
 * switch change, to the HwPolicyVirtualService singleton.
 */
package com.huawei.hwpolicyservice.hive;

import android.os.Message;

import com.huawei.hive.anno.HiveService;
import com.huawei.hwpolicyservice.HwPolicyVirtualService;
import com.huawei.hwpolicyservice.api.HwPolicyService;

/**
 * HwPolicy service running in the service process; forwards messages to HwPolicyVirtualService
 *
 */
@HiveService(
        name = "HwPolicyService",
        authority = "com.huawei.skytone.service",
        from = HwPolicyService.class,
        process = "service",
        subscribeInfo = HwPoliceSubscribeInfo.class)

public class HwPolicyServiceImpl implements HwPolicyService {
    @Override
    public void sendMsg(Message message) {
        // Null messages are dropped without logging.
        if (message == null) {
            return;
        }
        HwPolicyVirtualService.getInstance().sendMsg(message);
    }
}
