/*
 * Registers LocationSpService with LocationSpServiceImpl as a REMOTE service under the same
 * authority and process as LocationService. Almost every entry is one half of a get/set pair on a
 * single value. In each pair the getter has an empty parameter list and returns the value's type,
 * and the setter right after it takes exactly that type and returns Void. The exceptions are
 * setCopyDBSucc, which has no getter, getLastScreenOffTime, which is paired with no-argument
 * update and clear entries, and getLastFenceFeatureInfo, the only getter that takes an argument.
 * No CallbackDesc is added.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.outbound.location.sp.LocationSpServiceImpl;
import com.huawei.skytone.service.location.FenceFeatureCacheInfo;
import com.huawei.skytone.service.outbound.location.LocationSpService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * HiveServiceDesc for service LocationSpService
 *
 */
public class LocationSpServiceDesc extends ServiceDesc {
    public LocationSpServiceDesc() {
        type = HiveService.Type.REMOTE;
        // The name string, the interface in from and LocationSpServiceImpl in impl identify the
        // service; authority and process repeat LocationService's values exactly.
        name = "LocationSpService";
        from = LocationSpService.class;
        impl = LocationSpServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "service";
        // A plain SubscribeInfo, unlike the LocationSubscribeInfo that LocationService uses with
        // the same authority and process.
        subscribeInfo = new SubscribeInfo();
        // First getter: an empty ArrayList for parameters and a String result, matching the String
        // argument of setPreviousLocation right after.
        addMethodDesc(
            new MethodDesc(
                "getPreviousLocation",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // Arrays.asList yields a fixed-size list holding the one parameter token; the Void return
        // marks the setter half of the pair.
        addMethodDesc(
            new MethodDesc(
                "setPreviousLocation",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
        // The port variant keeps the same shape as the pair above, with String in both directions.
        addMethodDesc(
            new MethodDesc(
                "getPreviousLocationForPort",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setPreviousLocationForPort",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
        // The Mcc history and sub-history pairs each travel as a single String; any inner format
        // is not visible at this level.
        addMethodDesc(
            new MethodDesc(
                "getPreviousMccHistory",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // Setter for the history String, with a Void return as for every set entry here.
        addMethodDesc(
            new MethodDesc(
                "setPreviousMccHistory",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getPreviousMccSubHistory",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setPreviousMccSubHistory",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
        // Integer, not int: a type argument must be a reference type, so a count is described
        // through its wrapper class.
        addMethodDesc(
            new MethodDesc(
                "getCancelPortGuardianRestrainCount",
                new TypeToken<Integer>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setCancelPortGuardianRestrainCount",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );
        // The restrain date is typed String, while the time-like values from here on are typed
        // Long.
        addMethodDesc(
            new MethodDesc(
                "getCancelPortGuardianRestrainDate",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setCancelPortGuardianRestrainDate",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
        // First of the Long pairs; the getter result and the setter argument both use Long.
        addMethodDesc(
            new MethodDesc(
                "getLastLocationCollectTimeByNetwork",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // The setter takes a Long token, the same one the getter above returns.
        addMethodDesc(
            new MethodDesc(
                "setLastLocationCollectTimeByNetwork",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        // The airport, port and train expiry pairs that follow have identical shapes and differ
        // only in method names.
        addMethodDesc(
            new MethodDesc(
                "getLastAirportFenceExpireTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastAirportFenceExpireTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getLastPortFenceExpireTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastPortFenceExpireTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getLastTrainFenceExpireTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastTrainFenceExpireTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        // The version is carried as Integer in both directions.
        addMethodDesc(
            new MethodDesc(
                "getFenceDataAbilityVersion",
                new TypeToken<Integer>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setFenceDataAbilityVersion",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );
        // The last-located Mcc is a String, like the other Mcc values in this descriptor.
        addMethodDesc(
            new MethodDesc(
                "getLastLocateMcc",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastLocateMcc",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
        // Another Long time pair; BD stays in the method name as written.
        addMethodDesc(
            new MethodDesc(
                "getLastGetMccWithBDTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastGetMccWithBDTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        // The enter-time history is a String, while the single last-enter times further down are
        // Long.
        addMethodDesc(
            new MethodDesc(
                "getEnterPortGuardianFenceTimeHistory",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setEnterPortGuardianFenceTimeHistory",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
        // Current fence type as Integer, the same token type used for the level and version
        // values.
        addMethodDesc(
            new MethodDesc(
                "getCurrentFenceType",
                new TypeToken<Integer>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // Integer setter; its token list holds one entry, so the described signature has exactly
        // one parameter.
        addMethodDesc(
            new MethodDesc(
                "setCurrentFenceType",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );
        // Guardian expiry time, Long like the airport, port and train expiries above.
        addMethodDesc(
            new MethodDesc(
                "getLastPortGuardianExpireTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastPortGuardianExpireTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        // Start of four last-enter time pairs (airport, port, port guardian, train), all typed
        // Long.
        addMethodDesc(
            new MethodDesc(
                "getLastEnterAirportFenceTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastEnterAirportFenceTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getLastEnterPortFenceTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastEnterPortFenceTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getLastEnterPortGuardianFenceTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastEnterPortGuardianFenceTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getLastEnterTrainFenceTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastEnterTrainFenceTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        // The guardian level history is a String, whereas the current level in the next pair is an
        // Integer.
        addMethodDesc(
            new MethodDesc(
                "getPortGuardianLevelHistory",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setPortGuardianLevelHistory",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
        addMethodDesc(
            new MethodDesc(
                "getCurrPortGuardianLevel",
                new TypeToken<Integer>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setCurrPortGuardianLevel",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );
        // Last Long pair before the entries that break the get/set pattern.
        addMethodDesc(
            new MethodDesc(
                "getLastRecordHistoryMccTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastRecordHistoryMccTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        // The only setter without a get entry; its single parameter is a Boolean.
        addMethodDesc(
            new MethodDesc(
                "setCopyDBSucc",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Boolean>() {}
                )
            )
        );
        // Wifi scan time follows the usual Long pair shape.
        addMethodDesc(
            new MethodDesc(
                "getLastWifiScanTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        addMethodDesc(
            new MethodDesc(
                "setLastWifiScanTime",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<Long>() {}
                )
            )
        );
        // This getter has no set entry: the only other entries naming the value,
        // updateLastScreenOffTime and clearLastScreenOffTime, take no arguments.
        addMethodDesc(
            new MethodDesc(
                "getLastScreenOffTime",
                new TypeToken<Long>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // No parameter tokens, so a caller passes no time value; whatever gets recorded is decided
        // inside the implementation.
        addMethodDesc(
            new MethodDesc(
                "updateLastScreenOffTime",
                new TypeToken<Void>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // Also parameterless and Void, mirroring the update entry above.
        addMethodDesc(
            new MethodDesc(
                "clearLastScreenOffTime",
                new TypeToken<Void>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // The only getter with a parameter, a String, and the only one whose result is not a
        // String or wrapper type; no matching setter is registered.
        addMethodDesc(
            new MethodDesc(
                "getLastFenceFeatureInfo",
                new TypeToken<FenceFeatureCacheInfo>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
        // Closing pair, with String in both directions.
        addMethodDesc(
            new MethodDesc(
                "getFenceDBHVer",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );
        // Setter for the value read just above; its String token matches the getter's result.
        addMethodDesc(
            new MethodDesc(
                "setFenceDBHver",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );
    }
}
