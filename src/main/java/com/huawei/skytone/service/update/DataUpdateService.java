/*
 * Declares a data update service that callers obtain through the static get(), which asks
 * Hive.INST to route this interface to an implementation; the three abstract methods check for an
 * update, attempt one, and replace its descriptor.
 */
package com.huawei.skytone.service.update;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.dataupdate.DataUpdateDesc;

public interface DataUpdateService extends IBaseHiveService {
    static DataUpdateService get() {
        return Hive.INST.route(DataUpdateService.class);
    }

    /**
     * 判定是否需要更新数据
     */
    boolean needUpdate();

    /**
     * 尝试更新数据
     */
    void tryUpdate();

    /**
     * 更新数据更新描述
     */
    void updateDesc(@NonNull DataUpdateDesc desc);
}
