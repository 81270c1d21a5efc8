/*
 * Describes ApProxyService as a LOCAL service implemented by ApProxyServiceImpl, with empty
 * authority and process strings, an empty SubscribeInfo and no method or callback descriptors
 * registered.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.interfaces.ta.ApProxyServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.ap.ApProxyService;

/**
 * apProxy服务的描述类
 *
 */
public class ApProxyServiceDesc extends ServiceDesc {
    public ApProxyServiceDesc() {
        this.type = HiveService.Type.LOCAL;
        this.name = "ApProxyService";
        this.from = ApProxyService.class;
        this.impl = ApProxyServiceImpl.class;
        this.authority = "";
        this.process = "";
        this.subscribeInfo = new SubscribeInfo();
    }
}
