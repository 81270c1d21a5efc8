/*
 * Describes the remote ServerLockedService for the hive service framework. The constructor fills
 * the inherited ServiceDesc fields once and then registers two method signatures. Each signature
 * is a name, a return type token and a list of parameter type tokens.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.core.ServerLockedServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.vsim.ServerLockedService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * servicedesc for ServerLockedService
 */
public class ServerLockedServiceDesc extends ServiceDesc {
    /**
     * Constructor
     */
    public ServerLockedServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "ServerLockedService";
        this.from = ServerLockedService.class;
        this.impl = ServerLockedServiceImpl.class;
        this.authority = "com.huawei.skytone.main";
        this.process = "";
        this.subscribeInfo = new SubscribeInfo();
        // locked takes no arguments, so it gets an empty parameter list, and its return is
        // declared as a boxed Integer.
        this.addMethodDesc(new MethodDesc("locked", new TypeToken<Integer>() {
        }, new ArrayList<>()));
        // handle returns nothing, expressed as a Void token, and declares two parameter tokens: an
        // Integer, then a Long.
        this.addMethodDesc(new MethodDesc("handle", new TypeToken<Void>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        }, new TypeToken<Long>() {
        })));
    }
}
