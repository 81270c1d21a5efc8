package com.huawei.skytone.service.broadcast;

import android.content.Intent;

import com.huawei.skytone.event.BaseBroadcastEvent;

/**
 * Instances of this class represent broadcasts from Geofence.
 *
 */
public class GeoFenceEvent extends BaseBroadcastEvent {
    /**
     * The Constructor for message local
     */
    public GeoFenceEvent() {
    }

    /**
     * Constructs the event with broadcast info only.
     *
     * @param action broadcast action
     * @param intent broadcast intent
     */
    public GeoFenceEvent(String action, Intent intent) {
        // The caller's action is passed through unchecked, and the third argument is fixed to
        // GeoFenceEvent.class rather than getClass().
        super(action, intent, GeoFenceEvent.class);
    }
}
