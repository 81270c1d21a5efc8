/*
 * Registers MainForOutBoundService with MainForOutBoundServiceImpl as a REMOTE service under its
 * own authority string. Its process string is empty, whereas the location descriptors name a
 * process. Its subscribe info is a MainProcessEventSubscribeInfo. The constructor then adds
 * twenty-three method entries and no CallbackDesc; parameter lists run from none to eight tokens,
 * and several use generic List or Set types that only anonymous type tokens can express.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.outbound.MainForOutBoundServiceImpl;
import com.huawei.android.vsim.outbound.MainProcessEventSubscribeInfo;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.WifiInfo;
import com.huawei.skytone.service.predication.PredicationExitReason;
import com.huawei.skytone.service.temp.MainForOutBoundService;
import com.huawei.skytone.support.data.model.Coverage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * HiveServiceDesc for service MainForOutBoundService
 *
 */
public class MainForOutBoundServiceDesc extends ServiceDesc {
    public MainForOutBoundServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "MainForOutBoundService";
        from = MainForOutBoundService.class;
        impl = MainForOutBoundServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new MainProcessEventSubscribeInfo();
        // Both parameters are generic lists, List<CellInfo> then List<WifiInfo>; the result type
        // is the same DisableRestrainLocateResult that LocationService's locateForDisableRestrain
        // returns.
        addMethodDesc(
            new MethodDesc(
                "getLocationResult",
                new TypeToken<DisableRestrainLocateResult>() {

                },
                Arrays.asList(
                    new TypeToken<List<CellInfo>>() {},
                    new TypeToken<List<WifiInfo>>() {}
                )
            )
        );

        // Parameterless entry with a Boolean result.
        addMethodDesc(
            new MethodDesc(
                "isAllowNLPLocate",
                new TypeToken<Boolean>() {

                },
                new ArrayList<TypeToken>()
            )
        );

        // One String in, one String out.
        addMethodDesc(
            new MethodDesc(
                "getMasterMcc",
                new TypeToken<String>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );

        // The return token is List<Coverage>, so the element type survives in the token rather
        // than being lost to erasure.
        addMethodDesc(
            new MethodDesc(
                "getDefaultCoverageList",
                new TypeToken<List<Coverage>>() {

                },
                new ArrayList<TypeToken>()
            )
        );

        // Boolean result from a single Integer parameter, the same Integer-in shape as
        // calculateUserProbability and getInhibitionTimeForBayesian below.
        addMethodDesc(
            new MethodDesc(
                "isHasUserFeatureData",
                new TypeToken<Boolean>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );

        // Three String tokens; only their positions tell them apart, so reordering them would
        // describe a different signature.
        addMethodDesc(
            new MethodDesc(
                "getMcc",
                new TypeToken<String>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {},
                    new TypeToken<String>() {},
                    new TypeToken<String>() {}
                )
            )
        );

        // No parameters and a Void result.
        addMethodDesc(
            new MethodDesc(
                "updateChinaCityCache",
                new TypeToken<Void>() {

                },
                new ArrayList<TypeToken>()
            )
        );

        // Four tokens in the order String, String, Float, String.
        addMethodDesc(
            new MethodDesc(
                "predicationRecord",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {},
                    new TypeToken<String>() {},
                    new TypeToken<Float>() {},
                    new TypeToken<String>() {}
                )
            )
        );

        // Eight tokens: the first four repeat predicationRecord's String, String, Float, String,
        // followed by String, PredicationExitReason, String and String.
        addMethodDesc(
            new MethodDesc(
                "predicationRecordWithFenceId",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {},
                    new TypeToken<String>() {},
                    new TypeToken<Float>() {},
                    new TypeToken<String>() {},
                    new TypeToken<String>() {},
                    new TypeToken<PredicationExitReason>() {},
                    new TypeToken<String>() {},
                    new TypeToken<String>() {}
                )
            )
        );

        // Float result from an Integer; Float is the wrapper form, as type arguments cannot be
        // primitive.
        addMethodDesc(
            new MethodDesc(
                "calculateUserProbability",
                new TypeToken<Float>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );

        // Long result from an Integer parameter.
        addMethodDesc(
            new MethodDesc(
                "getInhibitionTimeForBayesian",
                new TypeToken<Long>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );

        addMethodDesc(
            new MethodDesc(
                "isNetworkActionAllowed",
                new TypeToken<Boolean>() {

                },
                new ArrayList<TypeToken>()
            )
        );

        // Float first, then String; the Float matches calculateUserProbability's result type.
        addMethodDesc(
            new MethodDesc(
                "isPriorityMatch",
                new TypeToken<Boolean>() {

                },
                Arrays.asList(
                    new TypeToken<Float>() {},
                    new TypeToken<String>() {}
                )
            )
        );

        // String in, String out.
        addMethodDesc(
            new MethodDesc(
                "getPrioritySectionForFenceType",
                new TypeToken<String>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );

        // Two String parameters with a Boolean result.
        addMethodDesc(
            new MethodDesc(
                "notifyAIDLListener",
                new TypeToken<Boolean>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {},
                    new TypeToken<String>() {}
                )
            )
        );

        // The only entry whose name starts with set; it takes one String and returns Void.
        addMethodDesc(
            new MethodDesc(
                "setLocationMcc",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );

        // Parameterless String getter.
        addMethodDesc(
            new MethodDesc(
                "getVSimMcc",
                new TypeToken<String>() {

                },
                new ArrayList<TypeToken>()
            )
        );

        // Integer parameter with a String result, the same shape as getDefaultPlmnFromIMSI further
        // down.
        addMethodDesc(
            new MethodDesc(
                "getPlmnLacCellidJSON",
                new TypeToken<String>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );

        // getPlmnMcc and getPlmnMnc below share one shape: one String in, one String out.
        addMethodDesc(
            new MethodDesc(
                "getPlmnMcc",
                new TypeToken<String>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );

        addMethodDesc(
            new MethodDesc(
                "getPlmnMnc",
                new TypeToken<String>() {

                },
                Arrays.asList(
                    new TypeToken<String>() {}
                )
            )
        );

        addMethodDesc(
            new MethodDesc(
                "getDefaultPlmnFromIMSI",
                new TypeToken<String>() {

                },
                Arrays.asList(
                    new TypeToken<Integer>() {}
                )
            )
        );

        // Set<String> return from a Boolean parameter, the only Set-typed token in these
        // descriptors.
        addMethodDesc(
            new MethodDesc(
                "getHardSimPlmnSet",
                new TypeToken<Set<String>>()  {

                },
                Arrays.asList(
                    new TypeToken<Boolean>() {}
                )
            )
        );

        // Last entry: String, String, Long, Long in that order, returning Void.
        addMethodDesc(
            new MethodDesc(
                "addReference",
                new TypeToken<Void>() {

                },
                Arrays.asList(
                        new TypeToken<String>() {},
                        new TypeToken<String>() {},
                        new TypeToken<Long>() {},
                        new TypeToken<Long>() {}
                )
            )
        );
    }
}
