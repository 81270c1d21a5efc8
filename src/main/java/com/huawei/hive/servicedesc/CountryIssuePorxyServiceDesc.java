/*
 * Registers CountryIssuePorxyService with Hive as a REMOTE service implemented by
 * CountryIssuePorxyServiceImpl under the com.huawei.skytone.main authority. It describes two
 * methods: callByProvider, which takes a String and a Bundle and returns a Bundle, and
 * updateCountryIssue, which takes a QueryHomeCountryInfoCacheData and returns nothing.
 */
package com.huawei.hive.servicedesc;

import android.os.Bundle;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.country.service.impl.CountryIssuePorxyServiceImpl;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;

import java.util.Arrays;
import java.util.List;

/**
 * CountryIssuePorxyService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.country.service.CountryIssuePorxyService")
public class CountryIssuePorxyServiceDesc extends ServiceDesc {

    public CountryIssuePorxyServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "CountryIssuePorxyService";

        from = com.huawei.skytone.country.service.CountryIssuePorxyService.class;

        impl = CountryIssuePorxyServiceImpl.class;

        authority = "com.huawei.skytone.main";

        process = "";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

        {
            TypeToken returnType = new TypeToken<Bundle>(){};
            // Two parameter tokens, a String followed by a Bundle; android.os.Bundle is used both
            // as an argument type and as the return type.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<String>(){},
                    new TypeToken<Bundle>(){}
            );
            addMethodDesc(new MethodDesc("callByProvider", returnType, paramTypes));
        }

        {
            // The Void return token marks updateCountryIssue as having no result value.
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<QueryHomeCountryInfoCacheData>(){}
            );
            addMethodDesc(new MethodDesc("updateCountryIssue", returnType, paramTypes));
        }

    }
}
