/*
 * Hive service implementing PowerKitService; its annotation names PowerKitSubscribeInfo as its
 * subscription info, and timeUp passes each TimerEntity it receives unchanged to
 * BaseTimerService.TimeUpWrapper.performTimeUp.
 */
package com.huawei.skytone.powerkit;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.event.timer.BaseTimerService;
import com.huawei.skytone.powerkit.event.PowerKitSubscribeInfo;
import com.huawei.skytone.service.powerkit.PowerKitService;
import com.huawei.skytone.timer.TimerEntity;

/**
 * 电源管理Service 实现类
 *
 */

@HiveService(authority = "com.huawei.skytone.main", from = PowerKitService.class, name = "PowerKitService",
        subscribeInfo = PowerKitSubscribeInfo.class)
public class PowerKitServiceImpl implements PowerKitService  {
    @Override
    public void timeUp(@NonNull TimerEntity entity) {
        BaseTimerService.TimeUpWrapper.performTimeUp(entity);
    }
}
