package com.huawei.skytone.push;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.process.ProcessAuthority;
import com.huawei.skytone.push.api.PushService;

/**
 * 推送业务服务
 */
@HiveService(from = PushService.class, name = "PushService",
        type = HiveService.Type.REMOTE, authority = ProcessAuthority.MAIN,
        subscribeInfo = PushSubscribeInfo.class)
public class PushServiceImpl implements PushService {
}
