/*
 * Registers LanguageSpService with Hive as a REMOTE service implemented by LanguageSpServiceImpl
 * under the com.huawei.skytone.main authority. It describes a get and save pair:
 * getSupportLanguage takes nothing and returns a String, and saveSupportLanguage takes a String
 * and returns nothing.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.base.sp.language.LanguageSpServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * LanguageSpService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.service.language.LanguageSpService")
public class LanguageSpServiceDesc extends ServiceDesc {

    public LanguageSpServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "LanguageSpService";

        from = com.huawei.skytone.service.language.LanguageSpService.class;

        impl = LanguageSpServiceImpl.class;

        authority = "com.huawei.skytone.main";

        process = "";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

        {
            TypeToken returnType = new TypeToken<String>(){};
            // An empty ArrayList is used because getSupportLanguage takes no arguments.
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("getSupportLanguage", returnType, paramTypes));
        }

        {
            // The Void return token means saveSupportLanguage gives back no value.
            TypeToken returnType = new TypeToken<Void>(){};
            // One String token, the same type that getSupportLanguage returns.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<String>(){}
            );
            addMethodDesc(new MethodDesc("saveSupportLanguage", returnType, paramTypes));
        }

    }
}
