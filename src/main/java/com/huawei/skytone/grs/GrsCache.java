/*
 * Persists the time of the last forced GRS refresh under update_time. A value of 0 means no time
 * was ever stored, and updateForce treats that as never refreshed.
 */
package com.huawei.skytone.grs;

import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;

/**
 * 功能描述: grs缓存信息
 *
 */
final class GrsCache extends BaseSpManager {

    protected GrsCache() {
        super("SkyTone_Grs_Cache", true);
    }

    protected long getUpdateTime() {
        return getLong("update_time", 0L);
    }

    protected void setUpdateTime(long updateTime) {
        putLongSync("update_time", updateTime);
    }
}
