package com.huawei.skytone.support.debug;

import com.huawei.skytone.framework.ability.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Model class for Debug event.
 *
 */
public class DebugEvent {
    /**
     * Debug event type.
     */
    private int type;

    /**
     * Debug content.
     */
    private String content;

    /**
     * Get debug event type
     *
     * @return debug event type.
     */
    public int getType() {
        return type;
    }

    /**
     * Get debug content.
     *
     * @return content.
     */
    public String getContent() {
        return content;
    }

    /**
     * Debug content.
     *
     * @param debugType type.
     * @param log    Log.
     * @return Debug event.
     */
    private static DebugEvent newDebugEvent(int debugType, String log) {
        DebugEvent debugEvent = new DebugEvent();
        debugEvent.type = debugType;

        // Each content line has the form "HH:mm:ss threadId log". For example, "14:03:22 1
        // started" comes from thread 1.
        debugEvent.content =
                new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()))
                        + " "
                        + Thread.currentThread().getId()
                        + " "
                        + log;

        return debugEvent;
    }

    /**
     * Post a debug event.
     *
     * @param debugType debugType.
     * @param log Content.
     */
    public static void post(int debugType, String log) {
        // The event is only created and posted when debug logging is supported; otherwise the call
        // does nothing.
        if (Logger.isSupportDebug()) {
            // Delivered through the default EventBus, so only subscribers to DebugEvent receive
            // it.
            EventBus.getDefault().post(newDebugEvent(debugType, log));
        }
    }

    /**
     * Event type.
     */
    public interface Type {
        /**
         * prediction.
         */
        int PREDICATION = 0;

        /**
         * Location.
         */
        int LOCATION = 1;
    }
}
