/*
 * Describes a remote service so callers can reach it through its interface. The constructor first
 * fills the descriptor fields inherited from ServiceDesc. It then registers one MethodDesc per
 * callable method, each giving the method name, a TypeToken for its return type and a list of
 * TypeTokens for its parameters.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.processresident.autoexit.ProcessAutoExit;
import com.huawei.android.vsim.processresident.autoexit.ProcessServiceAutoExitServiceImpl;
import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;

import java.util.ArrayList;
import java.util.stream.Stream;

@FromType(from = "com.huawei.android.vsim.processresident.autoexit.ProcessServiceAutoExitService")
public class ProcessServiceAutoExitServiceDesc extends ServiceDesc {
    public ProcessServiceAutoExitServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "ProcessServiceAutoExitService";
        // The annotation string above and this from class name the same interface.
        from = com.huawei.android.vsim.processresident.autoexit.ProcessServiceAutoExitService.class;
        impl = ProcessServiceAutoExitServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "service";
        runOnWorkThread = false;
        subscribeInfo = new SubscribeInfo();
        // A Void token marks a method with no return value, and the empty list means it has no
        // parameters.
        addMethodDesc(new MethodDesc("exit", new TypeToken<Void>() {}, new ArrayList<>()));
        // The anonymous TypeToken subclass keeps the full generic type Stream<ProcessAutoExit>,
        // because the language records a generic superclass argument where reflection can read it,
        // while a plain class literal would lose the type argument.
        addMethodDesc(new MethodDesc("get", new TypeToken<Stream<ProcessAutoExit>>() {}, new ArrayList<>()));
    }
}
