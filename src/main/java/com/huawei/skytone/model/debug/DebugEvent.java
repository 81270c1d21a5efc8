/*
 * Builds timestamped debug messages and publishes them on the default EventBus, but only when
 * Logger reports debug support. post is the only public entry point, and there are no setters, so
 * subscribers receive events they cannot change.
 */
package com.huawei.skytone.model.debug;

import com.huawei.skytone.framework.ability.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class DebugEvent {
    public interface Type {
        int PREDICATION = 0;
        int LOCATION = 1;
    }

    private int type;

    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    private static DebugEvent newDebugEvent(int type, String content) {
        DebugEvent debugEvent = new DebugEvent();
        debugEvent.type = type;
        // A new formatter is made on each call, so the non-thread-safe SimpleDateFormat is never
        // shared between posting threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // For example, content "fix" from thread 12 at 14:03:27 becomes "14:03:27 12 fix".
        debugEvent.content = simpleDateFormat.format(new Date(System.currentTimeMillis()))
                + " " + Thread.currentThread().getId()
                + " " + content;
        return debugEvent;
    }

    public static void post(int type, String content) {
        // When debug is unsupported, no event is built or formatted at all.
        if (Logger.isSupportDebug()) {
            EventBus.getDefault().post(newDebugEvent(type, content));
        }
    }
}
