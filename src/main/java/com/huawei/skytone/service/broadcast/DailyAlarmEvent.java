package com.huawei.skytone.service.broadcast;

import android.content.Intent;

import com.huawei.skytone.event.BaseBroadcastEvent;

/**
 * Instances of this class represent broadcasts for the policy engine's daily alarm.
 *
 */
public class DailyAlarmEvent extends BaseBroadcastEvent {
    /**
     * The Constructor for message local
     */
    public DailyAlarmEvent() {
    }

    /**
     * Constructs the event with broadcast info only.
     *
     * @param action broadcast action
     * @param intent broadcast intent
     */
    public DailyAlarmEvent(String action, Intent intent) {
        // The class argument is fixed to this type, so a subclass built through this constructor
        // still passes DailyAlarmEvent.class.
        super(action, intent, DailyAlarmEvent.class);
    }
}
