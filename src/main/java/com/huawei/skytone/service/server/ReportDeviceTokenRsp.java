package com.huawei.skytone.service.server;

import com.huawei.skytone.service.server.base.BaseRsp;

/**
 * 向服务器上报token的响应
 */
public class ReportDeviceTokenRsp extends BaseRsp {
}
