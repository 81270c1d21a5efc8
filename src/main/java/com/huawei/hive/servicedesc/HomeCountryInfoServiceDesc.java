/*
 * Describes HomeCountryInfoService as a REMOTE service under the main authority, with an empty
 * process string and HomeCountryInfoSubscribeInfo for subscriptions. It registers three
 * argument-free methods: two return QueryHomeCountryInfoCacheData and one returns a String.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.logic.homecountryinfo.HomeCountryInfoServiceImpl;
import com.huawei.android.vsim.logic.homecountryinfo.HomeCountryInfoSubscribeInfo;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;

import java.util.ArrayList;

public class HomeCountryInfoServiceDesc extends ServiceDesc {
    public HomeCountryInfoServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "HomeCountryInfoService";
        from = HomeCountryInfoService.class;
        impl = HomeCountryInfoServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new HomeCountryInfoSubscribeInfo();
        // get and getWithoutCheck have the same empty parameter list and the same return type, so
        // the name string is the only thing that tells them apart in this schema.
        final MethodDesc getMethod = new MethodDesc("get",
            new TypeToken<QueryHomeCountryInfoCacheData>() {
            }, new ArrayList<>());
        addMethodDesc(getMethod);

        final MethodDesc getWithoutCheckMethod = new MethodDesc("getWithoutCheck",
            new TypeToken<QueryHomeCountryInfoCacheData>() {
            }, new ArrayList<>());
        addMethodDesc(getWithoutCheckMethod);

        // getHomeMcc is the only method here with a String result.
        final MethodDesc getHomeMccMethod = new MethodDesc("getHomeMcc",
            new TypeToken<String>() {
            }, new ArrayList<>());
        addMethodDesc(getHomeMccMethod);

    }
}
