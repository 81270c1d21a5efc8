/*
 * Describes the remote SafeService: a get call returning the service interface, a no-argument
 * exportRootKey returning a String, and two getDecryptAesGcm overloads. Both overloads share the
 * same name and return type, so only their parameter token lists tell them apart.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.safe.services.SafeService;
import com.huawei.skytone.safe.services.SafeServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;

@FromType(from = "com.huawei.skytone.safe.services.SafeService")
public class SafeServiceDesc extends ServiceDesc {
    public SafeServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "SafeService";
        from = com.huawei.skytone.safe.services.SafeService.class;
        impl = SafeServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        runOnWorkThread = false;
        subscribeInfo = new SubscribeInfo();
        addMethodDesc(new MethodDesc("get", new TypeToken<SafeService>() {}, new ArrayList<>()));
        // Returns a String and takes no parameters.
        addMethodDesc(new MethodDesc("exportRootKey", new TypeToken<String>() {}, new ArrayList<>()));
        // First overload: a String followed by an Integer.
        addMethodDesc(new MethodDesc(
                "getDecryptAesGcm",
                new TypeToken<String>() {},
                Arrays.asList(new TypeToken<String>() {}, new TypeToken<Integer>() {})));
        // Second overload: two Strings. It differs from the previous entry only in the type of its
        // second parameter.
        addMethodDesc(new MethodDesc(
                "getDecryptAesGcm",
                new TypeToken<String>() {},
                Arrays.asList(new TypeToken<String>() {}, new TypeToken<String>() {})));
    }
}
