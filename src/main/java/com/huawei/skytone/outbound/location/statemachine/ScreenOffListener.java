/*
 * Watches two dispatcher events and reports when the stored screen-off time lies more than
 * THRESHOLD_MS in the past. Event 45 stores a time only if none is stored. Event 1 checks the
 * stored time, notifies the callback when the threshold is passed, and then clears the time. The
 * time kept in LocationSpService is the only shared state, and both branches run on GlobalExecutor
 * rather than on the dispatcher's thread.
 */
package com.huawei.skytone.outbound.location.statemachine;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.service.outbound.location.LocationSpService;

/**
 * 监听亮屏事件,判断灭屏时间是否超过阈值.
 */
class ScreenOffListener {
    private static final String TAG = "ScreenOffListener";

    /**
     * 30 minutes is 1000 * 60 * 30 = 1,800,000 ms; the cast keeps the multiplication in long
     * arithmetic.
     */
    private static final long THRESHOLD_MS = 1000 * 60 * (long)30;

    private final ScreenOnCallback callback;

    ScreenOffListener(ScreenOnCallback listener) {
        this.callback = listener;
        // eventHandler is already set here, even though it is declared below: field initializers
        // run before the constructor body.
        Dispatcher.instance().register(eventHandler, Integer.valueOf(1), Integer.valueOf(45));
    }

    private final Dispatcher.Handler eventHandler = new Dispatcher.Handler() {
        @Override
        public void handleEvent(int eventId, Bundle object) {
            LogX.i(TAG, "Handle event: " + eventId);
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    if (eventId == 1) {
                        if (isScreenOffOverThreshold()) {
                            LogX.i(TAG, "Screen off over threshold!");
                            callback.onScreenOnOverThreshold();
                        }
                        // Clearing comes after the check, so each event 1 uses up the record
                        // whether or not the threshold was passed; clearing first would make the
                        // check always see no record.
                        Hive.INST.route(LocationSpService.class).clearLastScreenOffTime();
                    } else if (eventId == 45) {
                        long lastScreenOffTime = Hive.INST.route(LocationSpService.class).getLastScreenOffTime();
                        // A later event 45 does not replace a stored time until event 1 clears it.
                        if (lastScreenOffTime <= 0) {
                            LogX.i(TAG, "No screen off record!");
                            Hive.INST.route(LocationSpService.class).updateLastScreenOffTime();
                        }
                    }
                }
            });
        }
    };

    boolean isScreenOffOverThreshold() {
        long lastScreenOffTime = Hive.INST.route(LocationSpService.class).getLastScreenOffTime();
        long currentTime = System.currentTimeMillis();
        LogX.d(TAG, "Current time: " + currentTime + "Last screen off time: " + lastScreenOffTime);
        // 没有灭屏记录时不判定为超过阈值
        return lastScreenOffTime > 0 && Math.abs(currentTime - lastScreenOffTime) > THRESHOLD_MS;
    }


    public interface ScreenOnCallback {
        void onScreenOnOverThreshold();
    }

}
