/*
 * Describes the ChinaCityPresent location service as a LOCAL entry, mapping
 * ChinaCityPresentService to ChinaCityPresentServiceImpl with a default SubscribeInfo and no
 * method descriptors. All fields are set in the constructor, so every new instance carries the
 * same values.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hicloud.location.ChinaCityPresentServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.location.ChinaCityPresentService;

/**
 * ChinaCityPresent服务
 *
 */
public class ChinaCityPresentServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public ChinaCityPresentServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "ChinaCityPresentService";

        from = ChinaCityPresentService.class;
        impl = ChinaCityPresentServiceImpl.class;
        authority = "";
        process = "";

        subscribeInfo = new SubscribeInfo();
    }
}
