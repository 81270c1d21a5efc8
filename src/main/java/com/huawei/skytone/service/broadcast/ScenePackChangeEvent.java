package com.huawei.skytone.service.broadcast;

import android.content.Intent;

import com.huawei.skytone.event.BaseBroadcastEvent;

/**
 * Instances of this class represent broadcasts from scene package.
 *
 */
public class ScenePackChangeEvent extends BaseBroadcastEvent {
    /**
     * The Constructor for message local
     */
    public ScenePackChangeEvent() {
    }

    /**
     * Constructs the event with broadcast info only.
     *
     * @param action broadcast action
     * @param intent broadcast intent
     */
    public ScenePackChangeEvent(String action, Intent intent) {
        // The action need not match intent.getAction(). The class argument is the literal
        // ScenePackChangeEvent.class, fixed for subclasses too.
        super(action, intent, ScenePackChangeEvent.class);
    }
}
