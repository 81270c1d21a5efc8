/*
 * CacheService chosen when vSim is supported: updateDirect only stores the account through the
 * base cache under a per-instance lock, with no back-filling of old fields and no account events
 * posted; isInit is not used.
 */
package com.huawei.skytone.hms.hwid.data.cache;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.hms.hwid.model.HwAccount;

/**
 * 支持VSim时使用的更新策略
 */
class MirrorCache extends CacheService {
    private static final String TAG = "MirrorCache";

    private final Object LOCK = new Object();

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    /**
     * Vsim 更新缓存 HwAccount
     *
     * @param hwAccount HwID 帐号信息
     * @param isInit    是否初始化
     */
    @Override
    public void updateDirect(HwAccount hwAccount, boolean isInit) {
        synchronized (LOCK) {
            if (Logger.isSupportDebug()) {
                Logger.d(TAG, "updateDirect() HwAccount:" + hwAccount);
            }

            super.updateDirect(hwAccount);
        }
    }
}
