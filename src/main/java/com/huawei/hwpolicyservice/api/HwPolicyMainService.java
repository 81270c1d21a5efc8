/*
 * Hive service contract with a single boolean travel-switch query.
 */
package com.huawei.hwpolicyservice.api;

import com.huawei.hive.service.IBaseHiveService;

public interface HwPolicyMainService extends IBaseHiveService {
    boolean isTravelSwitchOn();
}
