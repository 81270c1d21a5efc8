/*
 * Describes LocationRemoteService as a REMOTE service in the "third" process under the service
 * authority, with a plain SubscribeInfo. Four of its methods take only Boolean or Double arguments
 * and have no callbacks. The fifth, remoterRequestSingleUpdate, takes a FusedLocationListener and
 * gets one CallbackDesc that carries both onSuccess and onFailure.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hicloud.location.LocationRemoteServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.location.FusedLocation;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.service.location.LocationRemoteService;

import java.util.ArrayList;
import java.util.Arrays;

public class LocationRemoteServiceDesc extends ServiceDesc {
    public LocationRemoteServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "LocationRemoteService";
        from = LocationRemoteService.class;
        impl = LocationRemoteServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "third";
        subscribeInfo = new SubscribeInfo();
        // remoteLocate takes two Booleans and returns a SkytoneLocation.
        final MethodDesc remoteLocateMethod = new MethodDesc("remoteLocate",
            new TypeToken<SkytoneLocation>() {
            }, Arrays.asList(new TypeToken<Boolean>() {
            }, new TypeToken<Boolean>() {
            }));
        addMethodDesc(remoteLocateMethod);

        // isRemoteAllowLocate takes no arguments and returns a Boolean.
        final MethodDesc isRemoteAllowLocateMethod = new MethodDesc("isRemoteAllowLocate",
            new TypeToken<Boolean>() {
            }, new ArrayList<>());
        addMethodDesc(isRemoteAllowLocateMethod);

        // Two Double arguments, whose positions are fixed by the order of the TypeToken list.
        final MethodDesc isRemoteCoordinateValidMethod = new MethodDesc("isRemoteCoordinateValid",
            new TypeToken<Boolean>() {
            }, Arrays.asList(new TypeToken<Double>() {
            }, new TypeToken<Double>() {
            }));
        addMethodDesc(isRemoteCoordinateValidMethod);

        // Four Double arguments and a Double result. All four share one type, so each argument's
        // meaning rests entirely on its position in the call.
        final MethodDesc remoteCalcDistanceMethod = new MethodDesc("remoteCalcDistance",
            new TypeToken<Double>() {
            }, Arrays.asList(new TypeToken<Double>() {
            }, new TypeToken<Double>() {
            }, new TypeToken<Double>() {
            }, new TypeToken<Double>() {
        }));
        addMethodDesc(remoteCalcDistanceMethod);

        // Same request-then-listener shape as mainRequestUpdate in LocationMainServiceDesc, so the
        // listener sits at index 1.
        final MethodDesc remoterRequestSingleUpdateMethod = new MethodDesc("remoterRequestSingleUpdate",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<FusedLocationRequest>() {
            }, new TypeToken<FusedLocationListener>() {
            }));
        addMethodDesc(remoterRequestSingleUpdateMethod);

        final CallbackDesc remoterRequestSingleUpdateMethod_onSuccess = new CallbackDesc(1,
            "remoterRequestSingleUpdate");
        remoterRequestSingleUpdateMethod_onSuccess.registerMethod("onSuccess",
            Arrays.asList(
                new TypeToken<FusedLocation>() {
                }
            ));
        // onFailure takes no arguments. It shares the CallbackDesc with onSuccess because both
        // belong to the listener at index 1.
        remoterRequestSingleUpdateMethod_onSuccess.registerMethod("onFailure",
            new ArrayList<>());
        addCallbackDesc(remoterRequestSingleUpdateMethod_onSuccess);

    }
}
