package com.huawei.android.vsim.interfaces.impl;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.ap.ApProxyService;

/**
 * Triple-card interface variant that reports the VSim sub id as the occupied slot.
 *
 * @see VSimTripleCardInterface
 */
public class VSimRealTripleCardInterface extends VSimTripleCardInterface {
    @Override
    public int getVSimOccupiedSubId() {
        return Hive.INST.route(ApProxyService.class).getVSimSubId();
    }
}
