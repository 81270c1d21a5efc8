/*
 * Subscription table that maps InitCompletedEvent to InitCommpletEventHandler through a single
 * register call in the constructor.
 */
package com.huawei.skytone.outbound.ticket;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;

/**
 * Subscribe info for ticket handling
 */
public class TicketSubscribeInfo extends SubscribeInfo {
    public TicketSubscribeInfo() {
        register(InitCompletedEvent.class, InitCommpletEventHandler.class);
    }
}
