/*
 * Reacts to the init-completed event by routing to IAwareService and calling touch, which creates
 * the thermal callback once initialization has finished.
 */
package com.huawei.android.vsim.iaware;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;
import com.huawei.skytone.service.iaware.IAwareService;

/**
 * Provider : com.huawei.android.vsim.iaware.IAwareInitCompleteHandler<br>
 * Description : init complete event handler <br>
 */
public class IAwareInitCompleteHandler implements EventHandler<InitCompletedEvent> {
    @Override
    public void handle(InitCompletedEvent event) {
        Hive.INST.route(IAwareService.class).touch();
    }
}
