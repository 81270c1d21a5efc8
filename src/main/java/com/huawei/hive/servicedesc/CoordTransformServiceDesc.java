/*
 * Describes the coordinate transform service as a LOCAL entry, binding CoordTransformService to
 * CoordTransformServiceImpl with a default SubscribeInfo; the constructor sets only inherited
 * fields and adds no method descriptors.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hicloud.location.CoordTransformServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.location.CoordTransformService;

/**
 * CoordTransform服务
 *
 */
public class CoordTransformServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public CoordTransformServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "CoordTransformService";

        from = CoordTransformService.class;
        impl = CoordTransformServiceImpl.class;
        authority = "";
        process = "";

        subscribeInfo = new SubscribeInfo();
    }
}
