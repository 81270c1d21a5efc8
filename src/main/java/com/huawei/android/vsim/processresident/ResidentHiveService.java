package com.huawei.android.vsim.processresident;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hms.network.networkkit.api.lP0;

/**
 * 常驻服务对外的接口
 *
 */
public interface ResidentHiveService extends IBaseHiveService, lP0 {
    /**
     * The routed instance is returned typed as lP0, not as this interface.
     */
    static lP0 get() {
        return Hive.INST.route(ResidentHiveService.class);
    }
}
