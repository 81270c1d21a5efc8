/*
 * Provides the temperature level through a lazily created IAwareThermalCallback: touch, reached
 * through the init-completed subscription, creates it at most once, and getTemperatureLevel reads
 * from it.
 */
package com.huawei.android.vsim.iaware;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.iaware.TemperatureLevel;
import com.huawei.skytone.service.iaware.IAwareService;

/**
 * Provider : com.huawei.android.vsim.iaware.IAwareServiceImpl<br>
 * Description : the implement of iaware service. <br>
 */
@HiveService(name = "IAwareService", from = IAwareService.class,
        subscribeInfo = IAwareSubscribeInfo.class, type = HiveService.Type.LOCAL)
public class IAwareServiceImpl implements IAwareService {
    /**
     * Volatile so the unlocked null checks in touch and getTemperatureLevel see a callback
     * published by another thread.
     */
    private volatile IAwareThermalCallback callback = null;
    private final Object LOCK = new Object();

    @Override
    public void touch() {
        if (EmuiBuildVersion.isEmui91() && callback == null) {
            synchronized (LOCK) {
                if (callback == null) {
                    callback = new IAwareThermalCallback();
                }
            }
        }
    }

    @Override
    public TemperatureLevel getTemperatureLevel() {
        // Until touch has created the callback, or when the version check keeps it from being
        // created, the level reported is LEVEL_0.
        return callback != null ? callback.getLevel() : TemperatureLevel.LEVEL_0;
    }
}
