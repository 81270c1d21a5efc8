/*
 * Describes the HiAnalytics service as REMOTE under the service authority in the service process,
 * binding HiAnalyticsService to HiAnalyticsServiceImpl and registering two methods with no return
 * value.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.bi.analytic.HiAnalyticsServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * HiAnalytics服务注册信息
 *
 */
public class HiAnalyticsServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public HiAnalyticsServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "HiAnalyticsService";

        from = HiAnalyticsService.class;
        impl = HiAnalyticsServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "service";

        subscribeInfo = new SubscribeInfo();
        // onEvent takes a String and a Map<String, String>; the token keeps both map type
        // arguments, which Map.class alone would lose.
        addMethodDesc(
                new MethodDesc("onEvent", new TypeToken<Void>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<String>() {}, new TypeToken<Map<String, String>>() {}})));
        // onReport takes no parameters, so it gets an empty list.
        addMethodDesc(
                new MethodDesc("onReport", new TypeToken<Void>() {}, new ArrayList<>()));
    }
}
