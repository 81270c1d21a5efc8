/*
 * Describes the remote ServerService by binding the ServerService interface to ServerServiceImpl.
 * It uses the same authority string and empty process name as ServerLockedServiceDesc and
 * registers a single method.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.interfaces.srv.ServerServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.server.ReportDeviceTokenRsp;
import com.huawei.skytone.service.server.ServerService;

import java.util.Arrays;

/**
 * servicedesc for ServerService
 */
public class ServerServiceDesc extends ServiceDesc {
    /**
     * Constructor
     */
    public ServerServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "ServerService";
        this.from = ServerService.class;
        this.impl = ServerServiceImpl.class;
        this.authority = "com.huawei.skytone.main";
        this.process = "";
        this.subscribeInfo = new SubscribeInfo();
        // reportDeviceToken declares one String parameter and a ReportDeviceTokenRsp result. The
        // braces after each TypeToken create an anonymous subclass, so the generic argument
        // survives erasure in that subclass's superclass signature.
        this.addMethodDesc(new MethodDesc("reportDeviceToken", new TypeToken<ReportDeviceTokenRsp>() {
        }, Arrays.asList(new TypeToken<String>() {
        })));
    }
}
