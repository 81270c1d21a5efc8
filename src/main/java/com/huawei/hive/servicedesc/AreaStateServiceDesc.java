/*
 * Describes AreaStateService as a LOCAL service implemented by AreaStateServiceImpl and registers
 * no method or callback descriptors.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.core.AreaStateServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.area.AreaStateService;

/**
 * areaStateService服务的描述类
 *
 */
public class AreaStateServiceDesc extends ServiceDesc {
    public AreaStateServiceDesc() {
        this.type = HiveService.Type.LOCAL;
        this.name = "AreaStateService";
        this.from = AreaStateService.class;
        this.impl = AreaStateServiceImpl.class;
        // As in ApProxyServiceDesc, this LOCAL descriptor leaves authority and process as empty
        // strings.
        this.authority = "";
        this.process = "";
        this.subscribeInfo = new SubscribeInfo();
    }
}
