/*
 * Wraps one parsed hotel entry from a hotel SMS as an event and, when publish is called, posts the
 * event itself on the default EventBus so subscribers can read the entry.
 */
package com.huawei.android.vsim.outbound.sms.event;

import com.huawei.skytone.support.xiaoyuan.item.HotelItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到酒店短信时，做具体的分发动作
 */
public class HotelSmsEvent extends SmsEvent {
    private final HotelItem.HotelEntry hotelEntry;

    public HotelSmsEvent(HotelItem.HotelEntry entry) {
        this.hotelEntry = entry;
    }

    /**
     * 获取酒店短信内容
     *
     * @return 酒店短信内容
     */
    public HotelItem.HotelEntry getHotelEntry() {
        return hotelEntry;
    }

    @Override
    public void publish() {
        EventBus.getDefault().post(this);
    }
}
