/*
 * Exposes the master MCC lookup through the MccRoutable interface by handing the sub IMSI to
 * CoverageMgr.
 */
package com.huawei.android.vsim.rountable;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.skytone.support.routable.MccRoutable;

/**
 * MccRoutable接口的实现类
 */
public class MccRoutableImpl implements MccRoutable {
    @Override
    public String getMasterMcc(String subImsi) {
        return CoverageMgr.getMasterMcc(subImsi);
    }
}
