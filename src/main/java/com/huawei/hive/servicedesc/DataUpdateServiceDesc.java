/*
 * Maps the DataUpdateService interface to DataUpdateServiceImpl as a REMOTE Hive service under the
 * com.huawei.skytone.main authority and registers four methods. They are updateDesc, which takes a
 * DataUpdateDesc; the parameterless needUpdate, which returns a Boolean; tryUpdate, which returns
 * nothing; and get, which returns the DataUpdateService type itself.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.dataupdate.DataUpdateServiceImpl;
import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.dataupdate.DataUpdateDesc;
import com.huawei.skytone.service.update.DataUpdateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DataUpdateService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.service.update.DataUpdateService")
public class DataUpdateServiceDesc extends ServiceDesc {

    public DataUpdateServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "DataUpdateService";

        from = com.huawei.skytone.service.update.DataUpdateService.class;

        // impl names the class behind the interface given in from, and the @FromType annotation
        // repeats that interface's full name as a string.
        impl = DataUpdateServiceImpl.class;

        authority = "com.huawei.skytone.main";

        process = "";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

        {
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<DataUpdateDesc>(){}
            );
            addMethodDesc(new MethodDesc("updateDesc", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Boolean>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("needUpdate", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("tryUpdate", returnType, paramTypes));
        }

        {
            // The return token of get is the service interface itself, which is imported directly
            // here instead of being written with its full name as in the from field.
            TypeToken returnType = new TypeToken<DataUpdateService>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("get", returnType, paramTypes));
        }

    }
}
