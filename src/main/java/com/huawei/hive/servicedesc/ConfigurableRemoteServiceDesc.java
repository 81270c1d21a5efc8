/*
 * Describes the remote configuration service: the constructor marks it REMOTE under the main
 * authority, binds ConfigurableRemoteService to ConfigurableRemoteServiceImpl, and registers three
 * methods that each take a Class as their first parameter. getConfigurable returns a String,
 * saveConfigurable also takes a String, and clearConfigurable takes only the Class.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.config.ConfigurableRemoteServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.config.ConfigurableRemoteService;

import java.util.Arrays;

/**
 * 远程配置化服务
 *
 */
public class ConfigurableRemoteServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public ConfigurableRemoteServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "ConfigurableRemoteService";

        from = ConfigurableRemoteService.class;
        impl = ConfigurableRemoteServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";

        subscribeInfo = new SubscribeInfo();

        // Class is used raw here, so the token carries no type argument for the class passed in.
        addMethodDesc(
                new MethodDesc("getConfigurable",
                        new TypeToken<String>() {}, Arrays.asList(new TypeToken[]{
                        new TypeToken<Class>() {}
                }))
        );
        // Parameter tokens are listed in call order, with the Class first and the String second.
        addMethodDesc(
                new MethodDesc("saveConfigurable",
                        new TypeToken<Void>() {}, Arrays.asList(new TypeToken[]{
                        new TypeToken<Class>() {},
                        new TypeToken<String>() {}
                }))
        );
        addMethodDesc(
                new MethodDesc("clearConfigurable",
                        new TypeToken<Void>() {}, Arrays.asList(new TypeToken[]{
                        new TypeToken<Class>() {}
                }))
        );
    }
}
