/*
 * Describes LocationMainService as a REMOTE service under the main authority, with an empty
 * process string and a plain SubscribeInfo. Both registered methods take a FusedLocationListener,
 * and each gets one CallbackDesc at the listener's parameter index. That CallbackDesc lists two
 * listener methods: onSuccess with a FusedLocation and onFailure with no arguments. Descriptors
 * whose success and failure listeners are separate arguments use two CallbackDescs; here one holds
 * both methods because both belong to the same listener argument.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hicloud.location.LocationMainServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.location.FusedLocation;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;
import com.huawei.skytone.service.location.LocationMainService;

import java.util.ArrayList;
import java.util.Arrays;

public class LocationMainServiceDesc extends ServiceDesc {
    public LocationMainServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "LocationMainService";
        from = LocationMainService.class;
        impl = LocationMainServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new SubscribeInfo();
        // Parameters: FusedLocationRequest at index 0, listener at index 1.
        final MethodDesc mainRequestUpdateMethod = new MethodDesc("mainRequestUpdate",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<FusedLocationRequest>() {
            }, new TypeToken<FusedLocationListener>() {
            }));
        addMethodDesc(mainRequestUpdateMethod);

        final CallbackDesc mainRequestUpdateMethod_onSuccess = new CallbackDesc(1,
            "mainRequestUpdate");
        mainRequestUpdateMethod_onSuccess.registerMethod("onSuccess",
            Arrays.asList(
                new TypeToken<FusedLocation>() {
                }
            ));
        // onFailure is added to the same CallbackDesc with an empty argument list, because it
        // belongs to the same listener argument as onSuccess.
        mainRequestUpdateMethod_onSuccess.registerMethod("onFailure",
            new ArrayList<>());
        addCallbackDesc(mainRequestUpdateMethod_onSuccess);

        // The listener is the only argument here, so its callback index is 0.
        final MethodDesc mainRemoveLocationListenerMethod = new MethodDesc("mainRemoveLocationListener",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<FusedLocationListener>() {
            }));
        addMethodDesc(mainRemoveLocationListenerMethod);

        final CallbackDesc mainRemoveLocationListenerMethod_onSuccess = new CallbackDesc(0,
            "mainRemoveLocationListener");
        mainRemoveLocationListenerMethod_onSuccess.registerMethod("onSuccess",
            Arrays.asList(
                new TypeToken<FusedLocation>() {
                }
            ));
        mainRemoveLocationListenerMethod_onSuccess.registerMethod("onFailure",
            new ArrayList<>());
        addCallbackDesc(mainRemoveLocationListenerMethod_onSuccess);

    }
}
