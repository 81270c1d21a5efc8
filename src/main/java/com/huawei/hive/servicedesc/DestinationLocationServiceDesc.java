/*
 * Describes DestinationLocationService to Hive as a REMOTE service implemented by
 * DestinationLocationServiceImpl, under the com.huawei.skytone.service authority in the service
 * process. It registers locate, which takes a Long and returns a DestinationLocation, and
 * translateCoordinate, which takes two Double values and returns a Bd09Coordinate.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hms.network.networkkit.api.Bd09Coordinate;
import com.huawei.skytone.model.noresident.destination.DestinationLocation;
import com.huawei.skytone.nonresident.service.DestinationLocationServiceImpl;

import java.util.Arrays;
import java.util.List;

/**
 * DestinationLocationService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.service.api.nonresident.DestinationLocationService")
public class DestinationLocationServiceDesc extends ServiceDesc {

    public DestinationLocationServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "DestinationLocationService";

        from = com.huawei.skytone.service.api.nonresident.DestinationLocationService.class;

        impl = DestinationLocationServiceImpl.class;

        authority = "com.huawei.skytone.service";

        process = "service";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

        {
            TypeToken returnType = new TypeToken<DestinationLocation>(){};
            // The boxed Long is used instead of long because a generic type argument cannot be a
            // primitive.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<Long>(){}
            );
            addMethodDesc(new MethodDesc("locate", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Bd09Coordinate>(){};
            // There is one separate Double token per argument, so this list's length of two is the
            // method's argument count.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<Double>(){},
                    new TypeToken<Double>(){}
            );
            addMethodDesc(new MethodDesc("translateCoordinate", returnType, paramTypes));
        }

    }
}
