/*
 * Describes GeoFenceHiveService to Hive as a REMOTE service implemented by
 * GeoFenceHiveServiceImpl, reached through the com.huawei.skytone.service authority in the service
 * process. It registers five methods: two parameterless Void methods, requestGeoFenceWithNewIntent
 * and removeALl; removeWithID, which takes a List<String>; receive, which takes an Integer and a
 * String; and getCurrentFenceStatusFromKit, which returns a Map from String to FenceStatus.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.location.geofence.GeoFenceHiveServiceImpl;
import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.location.FenceStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * GeoFenceHiveService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.service.location.GeoFenceHiveService")
public class GeoFenceHiveServiceDesc extends ServiceDesc {

    public GeoFenceHiveServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "GeoFenceHiveService";

        from = com.huawei.skytone.service.location.GeoFenceHiveService.class;

        impl = GeoFenceHiveServiceImpl.class;

        authority = "com.huawei.skytone.service";

        process = "service";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

        {
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("requestGeoFenceWithNewIntent", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("removeALl", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            // A single token for List<String>; the anonymous subclass keeps the String element
            // type in the recorded type.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<List<String>>(){}
            );
            addMethodDesc(new MethodDesc("removeWithID", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            // In this list the Integer token comes first and the String token second.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<Integer>(){},
                    new TypeToken<String>(){}
            );
            addMethodDesc(new MethodDesc("receive", returnType, paramTypes));
        }

        {
            // The map token keeps both the key type String and the value type FenceStatus, which
            // the raw Map.class alone could not express.
            TypeToken returnType = new TypeToken<Map<String,FenceStatus>>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("getCurrentFenceStatusFromKit", returnType, paramTypes));
        }

    }
}
