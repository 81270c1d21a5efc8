/*
 * A singleton wrapper over the base shared-preference manager for the store named
 * perpetual_vsim_data. It holds the DH conflict retry period and can wipe the store; writes and
 * clears use the base class's synchronous calls.
 */
package com.huawei.skytone.base.sp;

import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;

/**
 * PerpetualDataSpManager
 */
public final class PerpetualDataSpManager extends BaseSpManager {
    private static final String TAG = "PerpetualDataSpManager";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static volatile PerpetualDataSpManager instance = new PerpetualDataSpManager();

    private PerpetualDataSpManager() {
        super("perpetual_vsim_data", true);
    }

    /**
     * Get instance
     *
     * @return PerpetualDataSpManager
     */
    public static PerpetualDataSpManager getInstance() {
        return instance;
    }

    /**
     * 保存DH冲突重试周期数
     *
     * @param retryPeriod retryPeriod
     */
    public void saveDHConflictRetryPeriod(int retryPeriod) {
        // The int argument is widened and stored as a long, matching the long getter.
        putLongSync("dh_conflict_retry_period", retryPeriod);
    }

    /**
     * 获取DH冲突重试周期线, 默认为0
     */
    public long getDHConflictRetryPeriod() {
        // Returns 0 when nothing has been saved or after clear.
        return getLong("dh_conflict_retry_period", 0L);
    }

    /**
     * 清除Sharepreference
     */
    public void clear() {
        clearAllSync();
    }
}
