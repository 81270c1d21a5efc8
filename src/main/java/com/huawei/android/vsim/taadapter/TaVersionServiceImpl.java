/*
 * Exposes TA version queries as a local Hive service, passing each call to the TaVersionAdapter
 * enum singleton, which keeps the cached version and accepts only versions 5 through 15.
 */
package com.huawei.android.vsim.taadapter;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.ta.TaVersionService;

/**
 * service of taAdapter
 *
 */
@HiveService(name = "TaVersionService", from = TaVersionService.class, type = HiveService.Type.LOCAL)
public class TaVersionServiceImpl implements TaVersionService {

    @Override
    public int getCurrTaVersion() {
        // While the cached version is negative, the adapter asks the TA again, at most six times.
        return TaVersionAdapter.INSTANCE.getCurrTaVersion();
    }

    @Override
    public void refreshCurrTaVersion() {
        TaVersionAdapter.INSTANCE.refreshCurrTaVersion();
    }

    @Override
    public boolean isSupportService() {
        return TaVersionAdapter.INSTANCE.isSupportService();
    }

    @Override
    public boolean getNeedSec() {
        return TaVersionAdapter.getNeedSec();
    }
}
