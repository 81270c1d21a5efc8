/*
 * Passes every event-bus Event straight to PredicationService.handleEventBusEvent, resolved
 * through Hive on each call, with no filtering of its own.
 */
package com.huawei.skytone.outbound.predication;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.service.outbound.predication.PredicationService;
import com.huawei.skytone.service.predication.Event;

/**
 * Predication handle EB event
 */
public class PredicationEventHandler implements EventHandler<Event> {
    @Override
    public void handle(Event event) {
        Hive.INST.route(PredicationService.class).handleEventBusEvent(event);
    }
}
