package com.huawei.skytone.service.broadcast;

import android.content.Intent;

import com.huawei.skytone.event.BaseBroadcastEvent;

/**
 * Instances of this class represent broadcasts for SpaceService.
 *
 */
public class SpaceServiceStateEvent extends BaseBroadcastEvent {
    /**
     * The Constructor for message local
     */
    public SpaceServiceStateEvent() {
    }

    /**
     * Constructs the event with broadcast info only.
     *
     * @param action broadcast action
     * @param intent broadcast intent
     */
    public SpaceServiceStateEvent(String action, Intent intent) {
        // Passes the action and intent through as given, with SpaceServiceStateEvent.class fixed
        // as the class argument rather than getClass().
        super(action, intent, SpaceServiceStateEvent.class);
    }
}
