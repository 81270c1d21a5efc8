/*
 * Registers the remote region service with three no-argument queries, one returning a Region and
 * two returning Boolean answers, after the shared descriptor fields are set.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.region.RegionProxyServiceImpl;
import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.region.Region;

import java.util.ArrayList;

@FromType(from = "com.huawei.skytone.service.region.RegionProxyService")
public class RegionProxyServiceDesc extends ServiceDesc {
    public RegionProxyServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "RegionProxyService";
        from = com.huawei.skytone.service.region.RegionProxyService.class;
        impl = RegionProxyServiceImpl.class;
        // Authority and process match those of the other descriptors in this document that run in
        // the "service" process, while descriptors using the authority ending in "main" leave
        // process empty.
        authority = "com.huawei.skytone.service";
        process = "service";
        runOnWorkThread = false;
        subscribeInfo = new SubscribeInfo();
        // Each no-argument method gets its own fresh empty list rather than a shared one.
        addMethodDesc(new MethodDesc("getRegion", new TypeToken<Region>() {}, new ArrayList<>()));
        addMethodDesc(new MethodDesc("isRegionChina", new TypeToken<Boolean>() {}, new ArrayList<>()));
        // Same shape as isRegionChina: a Boolean result and no parameters.
        addMethodDesc(new MethodDesc(
                "isRegionSoutheastAsia",
                new TypeToken<Boolean>() {},
                new ArrayList<>()));
    }
}
