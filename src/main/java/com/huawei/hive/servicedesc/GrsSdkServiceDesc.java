/*
 * Describes the GRS SDK service as REMOTE under the service authority in the service process, with
 * GrsSubscribeInfo as its subscription object. The constructor registers eight method descriptors:
 * three init variants that take a ServerEnv (two of them also take a String), two methods with no
 * parameters, and two URL lookups that return a String. The eighth is getUrlAsync, which takes a
 * GrsCallback as its third argument and is further described by the CallbackDesc added at the end.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.grs.service.GrsSdkServiceImpl;
import com.huawei.skytone.grs.service.GrsSubscribeInfo;
import com.huawei.skytone.service.grs.GrsCallback;
import com.huawei.skytone.service.grs.GrsSdkService;
import com.huawei.skytone.service.grs.ServerEnv;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grs服务
 *
 */
public class GrsSdkServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public GrsSdkServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "GrsSdkService";

        from = GrsSdkService.class;
        impl = GrsSdkServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "service";

        subscribeInfo = new GrsSubscribeInfo();

        addMethodDesc(
                new MethodDesc("init", new TypeToken<Void>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<ServerEnv>() {}}))
        );
        addMethodDesc(
                new MethodDesc("initWithCountry", new TypeToken<Void>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<ServerEnv>() {}, new TypeToken<String>() {}}))
        );
        addMethodDesc(
                new MethodDesc("initForcely", new TypeToken<Void>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<ServerEnv>() {}, new TypeToken<String>() {}}))
        );
        // Methods without parameters get a new empty ArrayList.
        addMethodDesc(
                new MethodDesc("initForcelyWithoutInfo", new TypeToken<Void>() {}, new ArrayList<>())
        );
        addMethodDesc(
                new MethodDesc("updateForce", new TypeToken<Void>() {}, new ArrayList<>())
        );
        // getUrl takes two Strings and getUrlWithSubEnv takes three. Because every token is
        // String, the lists record only how many arguments there are, not which is which.
        addMethodDesc(
                new MethodDesc("getUrl", new TypeToken<String>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<String>() {}, new TypeToken<String>() {}}))
        );
        addMethodDesc(
                new MethodDesc("getUrlWithSubEnv", new TypeToken<String>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<String>() {}, new TypeToken<String>() {}, new TypeToken<String>() {}}))
        );
        addMethodDesc(
                new MethodDesc("getUrlAsync", new TypeToken<Void>() {},
                        Arrays.asList(new TypeToken[]{new TypeToken<String>() {}, new TypeToken<String>() {}, new TypeToken<GrsCallback>() {}}))
        );
        // Here 2 is the zero-based position of GrsCallback in the getUrlAsync parameter list, and
        // the callback exposes one method, call, which takes a String.
        CallbackDesc callbackDesc = new CallbackDesc(2, "getUrlAsync");
        callbackDesc.registerMethod("call", Arrays.asList(new TypeToken[]{
                new TypeToken<String>(){}}));
        addCallbackDesc(callbackDesc);
    }
}
