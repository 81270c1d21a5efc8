/*
 * Describes the VSim sp-replace service as a remote service with five methods. Each takes a single
 * String: contains returns a Boolean, and each getXxxAndClear method returns a String, Boolean,
 * Integer or Long.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.vsim.VSimSpReplaceServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.vsim.VSimSpReplaceService;

import java.util.Arrays;

public class VSimSpReplaceServiceDesc extends ServiceDesc {

    public VSimSpReplaceServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "VSimSpReplaceService";
        from = VSimSpReplaceService.class;
        impl = VSimSpReplaceServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new SubscribeInfo();

        {
            MethodDesc desc = new MethodDesc("contains", new TypeToken<Boolean>() {}, Arrays.asList(new TypeToken<String>() {}));
            addMethodDesc(desc);
        }
        {
            // The four getXxxAndClear entries differ only in their return token; the argument list
            // is one String in every case.
            MethodDesc desc = new MethodDesc("getStringAndClear", new TypeToken<String>() {}, Arrays.asList(new TypeToken<String>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("getBooleanAndClear", new TypeToken<Boolean>() {}, Arrays.asList(new TypeToken<String>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("getIntAndClear", new TypeToken<Integer>() {}, Arrays.asList(new TypeToken<String>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("getLongAndClear", new TypeToken<Long>() {}, Arrays.asList(new TypeToken<String>() {}));
            addMethodDesc(desc);
        }
    }

}
