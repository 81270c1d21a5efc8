/*
 * Describes the cache service for registration as REMOTE under the main authority, binding
 * CacheService to CacheServiceImpl and listing three callable methods by name, return type and
 * parameter types.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.cache.CacheService;
import com.huawei.skytone.support.data.cache.CacheServiceImpl;
import com.huawei.skytone.support.data.cache.LocalWeatherCacheData;
import com.huawei.skytone.support.data.model.Coverage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 缓存服务注册信息
 *
 */
public class CacheServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public CacheServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "CacheService";

        from = CacheService.class;
        impl = CacheServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";

        subscribeInfo = new SubscribeInfo();
        // A fresh empty ArrayList stands for a method with no parameters; getUserLabels below is
        // registered the same way.
        addMethodDesc(
                new MethodDesc("getWeatherCacheDataWithoutCheck", new TypeToken<LocalWeatherCacheData>() {},
                new ArrayList<>())
        );
        addMethodDesc( new MethodDesc("getCountryInfoByMcc", new TypeToken<Coverage.CountryInfo>() {},
                Arrays.asList(new TypeToken[]{new TypeToken<String>() {}})) );
        // The return token keeps the full List<String> type, which a plain List class literal
        // could not express because class literals erase type arguments.
        addMethodDesc( new MethodDesc("getUserLabels", new TypeToken<List<String>>() {},
                new ArrayList<>()) );
    }
}
