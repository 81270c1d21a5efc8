package com.huawei.skytone.service.broadcast;

import android.content.Intent;

import com.huawei.skytone.event.BaseBroadcastEvent;

/**
 * Instances of this class represent broadcasts for feedback.
 *
 */
public class FeedbackEvent extends BaseBroadcastEvent {
    /**
     * The Constructor for message local
     */
    public FeedbackEvent() {
    }

    /**
     * Constructs the event with broadcast info only.
     *
     * @param action broadcast action
     * @param intent broadcast intent
     */
    public FeedbackEvent(String action, Intent intent) {
        // The action is taken from the caller rather than the intent. The class literal stays
        // FeedbackEvent.class even for a subclass.
        super(action, intent, FeedbackEvent.class);
    }
}
