/*
 * Describes the remote resident executor. Its methods query or try residency, add an intent with
 * weaveIn, remove entries by a String with moveOut or all at once with moveOutAll, and check for a
 * given intent or for residency at all. Here the descriptor name, the implementing class and the
 * annotated interface do not all carry the same class name, so each value is set on its own.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.processresident.ResidentExecutorHiveService;
import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hms.network.networkkit.api.ResidentApi;
import com.huawei.skytone.processresident.ProcessResidentIntent;

import java.util.ArrayList;
import java.util.Arrays;

@FromType(from = "com.huawei.android.vsim.processresident.ResidentHiveService")
public class ResidentExecutorHiveServiceDesc extends ServiceDesc {
    public ResidentExecutorHiveServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "ResidentExecutorHiveService";
        // The from class is ResidentHiveService, while the name string above is
        // ResidentExecutorHiveService, the same as the impl class below.
        from = com.huawei.android.vsim.processresident.ResidentHiveService.class;
        impl = ResidentExecutorHiveService.class;
        authority = "com.huawei.skytone.main";
        // The process string is empty, like that of the other descriptors using the main
        // authority.
        process = "";
        runOnWorkThread = false;
        subscribeInfo = new SubscribeInfo();
        addMethodDesc(new MethodDesc("get", new TypeToken<ResidentApi>() {}, new ArrayList<>()));
        addMethodDesc(new MethodDesc("tryResident", new TypeToken<Void>() {}, new ArrayList<>()));
        // weaveIn takes one ProcessResidentIntent, while moveOut and hasResidentIntent below each
        // take one String.
        addMethodDesc(new MethodDesc(
                "weaveIn",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<ProcessResidentIntent>() {})));
        addMethodDesc(new MethodDesc(
                "moveOut",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<String>() {})));
        addMethodDesc(new MethodDesc(
                "hasResidentIntent",
                new TypeToken<Boolean>() {},
                Arrays.asList(new TypeToken<String>() {})));
        // moveOutAll and isInResident take no arguments.
        addMethodDesc(new MethodDesc("moveOutAll", new TypeToken<Void>() {}, new ArrayList<>()));
        addMethodDesc(new MethodDesc("isInResident", new TypeToken<Boolean>() {}, new ArrayList<>()));
    }
}
