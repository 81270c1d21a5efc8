/*
 * Declares a service to read or refresh the current version int, plus two boolean capability
 * queries.
 */
package com.huawei.skytone.service.ta;

import com.huawei.hive.service.IBaseHiveService;

public interface TaVersionService extends IBaseHiveService {
    int getCurrTaVersion();

    boolean getNeedSec();

    void refreshCurrTaVersion();

    boolean isSupportService();
}
