package com.huawei.skytone.service.broadcast;

import android.content.Intent;

import com.huawei.skytone.event.BaseBroadcastEvent;

/**
 * Instances of this class represent broadcasts of {@link Intent#ACTION_LOCKED_BOOT_COMPLETED}.
 */
public class BootCompletedEvent extends BaseBroadcastEvent {
    /**
     * ACTION_LOCKED_BOOT_COMPLETED
     */
    private static final String ACTION = "android.intent.action.LOCKED_BOOT_COMPLETED";

    /**
     * The Constructor for message local
     */
    public BootCompletedEvent() {
    }

    /**
     * Constructs the event with broadcast info only.
     *
     * @param intent the intent
     */
    public BootCompletedEvent(Intent intent) {
        // Always passes the fixed LOCKED_BOOT_COMPLETED action, not intent.getAction(), so the
        // event action does not depend on the intent given.
        super(ACTION, intent, BootCompletedEvent.class);
    }
}
