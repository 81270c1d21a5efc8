/*
 * Hive service contract for scheduling and cancelling TimerEntity timers; both methods require a
 * non-null entity.
 */
package com.huawei.skytone.service.timer;

import androidx.annotation.NonNull;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.timer.TimerEntity;

public interface TimerService extends IBaseHiveService {
    void cancel(@NonNull TimerEntity entity);
    void schedule(@NonNull TimerEntity entity);
}
