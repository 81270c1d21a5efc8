/*
 * Declares the remote policy service with four methods: one no-argument update call, two assembly
 * calls that each take three typed policy objects and return nothing, and a get call whose return
 * type is the service interface itself. The order of tokens in each parameter list is the
 * parameter order recorded for that method.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.base.ResidentApplyPolicyServiceImpl;
import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.processresident.ResidentPolicy;
import com.huawei.skytone.processresident.ResidentPolicyMarket;
import com.huawei.skytone.server.getparameters.geofence.GeoFencePolicy;
import com.huawei.skytone.server.getparameters.geofence.GeoFencePolicyMarket;
import com.huawei.skytone.server.getparameters.residentapplypolicy.ResidentApplyPolicy;
import com.huawei.skytone.service.residentapplypolicy.ResidentApplyPolicyService;

import java.util.ArrayList;
import java.util.Arrays;

@FromType(from = "com.huawei.skytone.service.residentapplypolicy.ResidentApplyPolicyService")
public class ResidentApplyPolicyServiceDesc extends ServiceDesc {
    public ResidentApplyPolicyServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "ResidentApplyPolicyService";
        from = com.huawei.skytone.service.residentapplypolicy.ResidentApplyPolicyService.class;
        impl = ResidentApplyPolicyServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "service";
        runOnWorkThread = false;
        subscribeInfo = new SubscribeInfo();
        // updateResidentParameter takes no arguments and returns nothing.
        addMethodDesc(new MethodDesc("updateResidentParameter", new TypeToken<Void>() {}, new ArrayList<>()));
        // The parameters, in order, are a ResidentApplyPolicy, a ResidentPolicy and a
        // ResidentPolicyMarket. Arrays.asList gives a fixed-size list, so nothing can be appended
        // to it later.
        addMethodDesc(new MethodDesc(
                "assemblyResidentData",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<ResidentApplyPolicy>() {}, new TypeToken<ResidentPolicy>() {},
                        new TypeToken<ResidentPolicyMarket>() {})));
        // Mirrors assemblyResidentData with the same first parameter type, but the second and
        // third parameters are the geofence policy and its market type.
        addMethodDesc(new MethodDesc(
                "assemblyGeoFenceData",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<ResidentApplyPolicy>() {}, new TypeToken<GeoFencePolicy>() {},
                        new TypeToken<GeoFencePolicyMarket>() {})));
        // get is declared with ResidentApplyPolicyService as its return type, the same interface
        // this descriptor is built from.
        addMethodDesc(new MethodDesc("get", new TypeToken<ResidentApplyPolicyService>() {}, new ArrayList<>()));
    }
}
