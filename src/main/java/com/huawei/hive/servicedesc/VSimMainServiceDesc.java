/*
 * Describes the VSim main service as a remote service with seven query methods. Each takes no
 * arguments, so every one passes an empty argument-type list. Six return Boolean or Integer, and
 * getLeftBalance returns Long.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.vsim.VSimMainServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.vsim.VSimMainService;

import java.util.ArrayList;

public class VSimMainServiceDesc extends ServiceDesc {

    public VSimMainServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "VSimMainService";
        from = VSimMainService.class;
        impl = VSimMainServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new SubscribeInfo();

        {
            // The TypeToken given first is the return type; for hasMaster it is Boolean.
            MethodDesc desc = new MethodDesc("hasMaster", new TypeToken<Boolean>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("deviceKeyAgreement", new TypeToken<Integer>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("isSwitchOn", new TypeToken<Boolean>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("isOpenRestrainForBeforeDialog", new TypeToken<Boolean>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("superAppInForeground", new TypeToken<Boolean>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("isTrafficProduct", new TypeToken<Boolean>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            // Long rather than Integer; the return token must match the interface's return type.
            MethodDesc desc = new MethodDesc("getLeftBalance", new TypeToken<Long>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
    }

}
