/*
 * Describes IAwareService as a LOCAL service with empty authority and process strings and no
 * method descriptors. IAwareSubscribeInfo is the only service-specific part it configures.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.iaware.IAwareServiceImpl;
import com.huawei.android.vsim.iaware.IAwareSubscribeInfo;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.service.iaware.IAwareService;

public class IAwareServiceDesc extends ServiceDesc {
    public IAwareServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "IAwareService";
        from = IAwareService.class;
        impl = IAwareServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new IAwareSubscribeInfo();
    }
}
