/*
 * Describes LocationLocalService as a LOCAL service with LocationLocalServiceImpl as impl, empty
 * authority and process strings, and a plain SubscribeInfo. No method or callback descriptors are
 * registered.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hicloud.location.LocationLocalServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.location.LocationLocalService;

public class LocationLocalServiceDesc extends ServiceDesc {
    public LocationLocalServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "LocationLocalService";
        from = LocationLocalService.class;
        impl = LocationLocalServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new SubscribeInfo();
    }
}
