/*
 * Declares one call that takes an app type string and returns a ReportDeviceTokenRsp.
 */
package com.huawei.skytone.service.server;

import com.huawei.hive.service.IBaseHiveService;

public interface ServerService extends IBaseHiveService {
    ReportDeviceTokenRsp reportDeviceToken(String appType);
}
