/*
 * Builds the Hive descriptor that maps the AutoCloseRoamService interface to
 * AutoCloseRoamServiceImpl as a REMOTE service under the com.huawei.skytone.main authority, then
 * registers two parameterless methods that return Boolean. Each method entry pairs a name with
 * TypeToken values for its return type and its parameter types.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.roam.AutoCloseRoamServiceImpl;
import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoCloseRoamService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.service.roam.AutoCloseRoamService")
public class AutoCloseRoamServiceDesc extends ServiceDesc {

    public AutoCloseRoamServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "AutoCloseRoamService";

        from = com.huawei.skytone.service.roam.AutoCloseRoamService.class;

        impl = AutoCloseRoamServiceImpl.class;

        authority = "com.huawei.skytone.main";

        process = "";

        runOnWorkThread = false;

        // A new SubscribeInfo; this constructor adds nothing to it.
        subscribeInfo = new SubscribeInfo();

        {
            // The trailing braces create an anonymous TypeToken subclass, so the Boolean type
            // argument survives erasure in its generic superclass.
            TypeToken returnType = new TypeToken<Boolean>(){};
            // An empty list marks a method that takes no arguments.
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("disableDataRoamingAuto", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Boolean>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("isOverseaAndMobileConnected", returnType, paramTypes));
        }

    }
}
