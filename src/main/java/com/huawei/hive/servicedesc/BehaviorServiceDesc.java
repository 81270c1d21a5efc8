/*
 * Describes the behavior log service for registration. The constructor fills the descriptor fields
 * inherited from ServiceDesc: it marks the service REMOTE under the main authority, with
 * BehaviorService as the interface and BehaviorServiceImpl as the implementation. It then
 * registers four method descriptors, each built from a name string, a return type token and a list
 * of parameter type tokens.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.service.behavior.BehaviorService;
import com.huawei.skytone.support.behaviorlog.BehaviorServiceImpl;

import java.util.Arrays;

/**
 * 行为日志服务注册信息
 *
 */
public class BehaviorServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public BehaviorServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "BehaviorService";

        from = BehaviorService.class;
        impl = BehaviorServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";

        subscribeInfo = new SubscribeInfo();
        // The empty braces make each TypeToken an anonymous subclass, so its generic argument
        // stays readable from the class signature. Method names are plain strings, so the compiler
        // does not check them against BehaviorService.
        addMethodDesc(new MethodDesc("createLog", new TypeToken<AppLog>() {},
                Arrays.asList(new TypeToken[]{new TypeToken<LogType>() {}}))
        );
        addMethodDesc(
                new MethodDesc("saveLogSync", new TypeToken<Void>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<AbstractLog>() {}}))
        );
        addMethodDesc(
                new MethodDesc("saveLog", new TypeToken<Void>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<AbstractLog>() {}}))
        );
        addMethodDesc(
                new MethodDesc("saveLogNoRepeat", new TypeToken<Void>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<AbstractLog>() {}, new TypeToken<Integer>() {},
                                new TypeToken<Class>() {}}))
        );
    }
}
