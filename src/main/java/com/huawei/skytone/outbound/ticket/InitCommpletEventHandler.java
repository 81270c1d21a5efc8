/*
 * Handles InitCompletedEvent, as registered by TicketSubscribeInfo; handle has an empty body, so
 * receiving the event changes nothing.
 */
package com.huawei.skytone.outbound.ticket;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;

/**
 * Init complete event handler
 */
public class InitCommpletEventHandler implements EventHandler<InitCompletedEvent> {
    @Override
    public void handle(final InitCompletedEvent event) {
    }
}
