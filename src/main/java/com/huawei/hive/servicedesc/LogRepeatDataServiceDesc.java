/*
 * Registers LogRepeatDataService with LogRepeatDataServiceImpl as a REMOTE service. It shares the
 * location descriptors' authority but sets process to provider instead of service. Three methods
 * are described: a Boolean query taking a RepeatRule plus an Integer, a Void save of a RepeatRule,
 * and a Void delete taking a String and a Class.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.scaffold.annotation.log.RepeatRule;
import com.huawei.skytone.service.room.LogRepeatDataService;
import com.huawei.skytone.support.logrepeat.service.LogRepeatDataServiceImpl;

import java.util.Arrays;

/**
 * HiveServiceDesc for service LogRepeatDataService
 *
 */
public class LogRepeatDataServiceDesc extends ServiceDesc {
    public LogRepeatDataServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "LogRepeatDataService";
        from = LogRepeatDataService.class;
        impl = LogRepeatDataServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "provider";
        subscribeInfo = new SubscribeInfo();
        // RepeatRule comes first and Integer second in the parameter list.
        addMethodDesc(
            new MethodDesc(
                "hasRepeatLog",
                new TypeToken<Boolean>() {

                },
                Arrays.asList(
                    new TypeToken<RepeatRule>() {},
                    new TypeToken<Integer>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "saveRepeatLogRule",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<RepeatRule>() {}
                )
            )
        );
        // TypeToken<Class> uses the raw Class type, so no type argument of the class parameter is
        // recorded.
        addMethodDesc(
            new MethodDesc(
                "deleteByRuleContent",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {},
                    new TypeToken<Class>() {}
                )
            )
        );
    }
}
