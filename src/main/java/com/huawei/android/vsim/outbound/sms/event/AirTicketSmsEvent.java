/*
 * Wraps one parsed flight entry from an airline SMS as an event and, when publish is called, posts
 * the event itself on the default EventBus so subscribers receive the entry.
 */
package com.huawei.android.vsim.outbound.sms.event;

import com.huawei.skytone.support.xiaoyuan.item.FlightItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到机票短信时，做具体的分发动作
 */
public class AirTicketSmsEvent extends SmsEvent {
    private final FlightItem.FlightEntry flightEntry;

    /**
     * 获取机票信息内容
     *
     * @return 机票信息内容
     */
    public FlightItem.FlightEntry getFlightEntry() {
        return flightEntry;
    }

    public AirTicketSmsEvent(FlightItem.FlightEntry entry) {
        this.flightEntry = entry;
    }

    @Override
    public void publish() {
        EventBus.getDefault().post(this);
    }
}
