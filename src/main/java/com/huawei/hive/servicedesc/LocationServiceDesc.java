/*
 * Builds the schema record for LocationService, pairing that interface with LocationServiceImpl as
 * a REMOTE service. The constructor first fills the inherited identity fields. It then registers
 * nineteen MethodDesc entries, each made of a method name, a return-type token and a list of
 * parameter tokens. The two methods that take a listener, getAccurateCurrentGeoPosition and
 * getMccWithLocation, are each followed by a CallbackDesc that names the same method and describes
 * the listener's callback, so method and callback entries interleave in registration order.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.outbound.location.LocationServiceImpl;
import com.huawei.skytone.outbound.location.LocationSubscribeInfo;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.GeoLocateListener;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.MccResultListener;
import com.huawei.skytone.service.location.OutboundType;
import com.huawei.skytone.service.location.ServiceAreaLocateResult;
import com.huawei.skytone.service.outbound.location.LocationService;
import com.huawei.skytone.timer.TimerEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * HiveServiceDesc for service LocationService
 *
 */
public class LocationServiceDesc extends ServiceDesc {
    public LocationServiceDesc() {
        // REMOTE, with a filled authority and process; the login descriptor, by contrast, is LOCAL
        // with both strings empty.
        type = HiveService.Type.REMOTE;
        name = "LocationService";
        from = LocationService.class;
        impl = LocationServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "service";
        // A LocationSubscribeInfo instance, whereas the LocationSp descriptor, under the same
        // authority and process, uses a plain SubscribeInfo.
        subscribeInfo = new LocationSubscribeInfo();
        // Methods without parameters get a new empty ArrayList. Void is the token for a method
        // that returns nothing, because a type argument has to be a reference type.
        addMethodDesc(
            new MethodDesc(
                "init",
                new TypeToken<Void>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // Each new TypeToken<X>() {} is an anonymous subclass, so X stays recorded in its generic
        // superclass at runtime. Here the single parameter is the GeoLocateListener whose callback
        // is described next.
        addMethodDesc(
            new MethodDesc(
                "getAccurateCurrentGeoPosition",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<GeoLocateListener>() {}
                )
            )
        );
        // The string repeats the method name registered just above, tying
        // onLocateResult(LocationInfo) to that method's listener parameter; the 0 passed first is
        // the same for desc1 below.
        CallbackDesc  desc = new CallbackDesc(0, "getAccurateCurrentGeoPosition");
        desc.registerMethod(
            "onLocateResult",
            Arrays.asList(
            new TypeToken<LocationInfo>() {}
            )
        );
        // Added after its method entry, so the name it refers to is already registered in this
        // descriptor.
        addCallbackDesc(desc);

        // Takes no listener and returns LocationInfo, so unlike getAccurateCurrentGeoPosition it
        // has no CallbackDesc.
        addMethodDesc(
            new MethodDesc(
                "getAccurateCurrentGeoPositionSync",
                new TypeToken<LocationInfo>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "locateForFastEnableWithoutBD",
                new TypeToken<LocationInfo>() {

                },
                Arrays.asList(
                    new TypeToken<Boolean>() {}
                )
            )
        );
        // Two parameter tokens, Boolean then Integer, in that position order; the result is a
        // ServiceAreaLocateResult.
        addMethodDesc(
            new MethodDesc(
                "locateForFastEnable",
                new TypeToken<ServiceAreaLocateResult>() {

                },
                Arrays.asList(
                    new TypeToken<Boolean>() {},
                    new TypeToken<Integer>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "locateForDisableRestrain",
                new TypeToken<DisableRestrainLocateResult>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getLastPosition",
                new TypeToken<LocationInfo>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // Has both a String return token and a MccResultListener parameter, so it gets a method
        // entry here and a callback entry right after.
        addMethodDesc(
            new MethodDesc(
                "getMccWithLocation",
                new TypeToken<String>() {

                },
                Arrays.asList(
                    new TypeToken<MccResultListener>() {}
                )
            )
        );
        // A second variable, desc1, keeps this descriptor apart from desc; onMccResult carries one
        // String.
        CallbackDesc  desc1 = new CallbackDesc(0, "getMccWithLocation");
        desc1.registerMethod(
            "onMccResult",
            Arrays.asList(
            new TypeToken<String>() {}
            )
        );
        addCallbackDesc(desc1);

        addMethodDesc(
            new MethodDesc(
                "getMccWithLocationOnlyCache",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "isOutbounding",
                new TypeToken<Boolean>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getOutboundType",
                new TypeToken<OutboundType>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "isInPort",
                new TypeToken<Boolean>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // List<Integer> is where the anonymous token matters most: a class literal such as
        // List.class could not carry the Integer element type.
        addMethodDesc(
            new MethodDesc(
                "getTargetFenceId",
                new TypeToken<List<Integer>>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getLastStableMcc",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "isInMccShakingFence",
                new TypeToken<Boolean>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "onPolicyTimerTimeUp",
                new TypeToken<Void>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "isAllowPopForThisFence",
                new TypeToken<Boolean>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "locateWithHms",
                new TypeToken<SkytoneLocation>() {

                },
                Arrays.asList(
                    new TypeToken<Boolean>() {}
                )
            )
        );
        // Last entry: timeUp takes a TimerEntity, whereas onPolicyTimerTimeUp above takes no
        // arguments.
        addMethodDesc(
            new MethodDesc(
                "timeUp",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<TimerEntity>() {}
                )
            )
        );
    }
}
