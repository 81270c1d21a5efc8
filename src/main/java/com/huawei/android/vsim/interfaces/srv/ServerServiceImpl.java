/*
 * Exposes the device-token report as a registered service: it forwards the token to the shared
 * ServerInterface instance and returns a ReportDeviceTokenRsp holding only the response code.
 */
package com.huawei.android.vsim.interfaces.srv;

import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.server.ReportDeviceTokenRsp;
import com.huawei.skytone.service.server.ServerService;

/**
 * 服务器基础服务接口实现
 */
@HiveService(authority = "com.huawei.skytone.main", from = ServerService.class, name = "ServerService")
public class ServerServiceImpl implements ServerService {
    @Override
    public ReportDeviceTokenRsp reportDeviceToken(String deviceToken) {
        // rsp is dereferenced on the next lines without a null check.
        VSimResponse rsp = ServerInterface.getInstance().reportDeviceToken(deviceToken);
        ReportDeviceTokenRsp ret = new ReportDeviceTokenRsp();
        // Only the code is copied across; no other part of the server response reaches the caller.
        ret.setCode(rsp.getCode());
        return ret;
    }
}
