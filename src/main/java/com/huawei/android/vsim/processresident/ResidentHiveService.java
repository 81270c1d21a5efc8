/*
 * Combines the base Hive service with ResidentApi; get() returns whatever Hive routes for this
 * interface.
 */
package com.huawei.android.vsim.processresident;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hms.network.networkkit.api.ResidentApi;

/**
 * 常驻服务对外的接口
 *
 */
public interface ResidentHiveService extends IBaseHiveService, ResidentApi {
    static ResidentApi get() {
        return Hive.INST.route(ResidentHiveService.class);
    }
}
