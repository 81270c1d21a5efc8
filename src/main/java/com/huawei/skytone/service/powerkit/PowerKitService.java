package com.huawei.skytone.service.powerkit;

import com.huawei.skytone.event.timer.BaseTimerService;

/**
 * PowerKit 服务接口
 *
 */
public interface PowerKitService extends BaseTimerService {
}
