/*
 * Detects the screen being turned on after it stayed off longer than a threshold, keeping the last
 * screen-off time in LocationSpManager as shared state. The constructor subscribes eventHandler to
 * Dispatcher events 1 and 45, and each event is handled on the GlobalExecutor. Event 45 stores a
 * screen-off time only when none is stored, so the earliest one is kept. Event 1 checks the
 * elapsed time, calls the callback when it exceeds the threshold, and then clears the record.
 */
package com.huawei.android.vsim.location.statemachine;

import android.os.Bundle;

import com.huawei.android.vsim.location.fencedata.LocationSpManager;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;

/**
 * 检测用户是否长时间灭屏后点亮屏幕
 */
class ScreenOffListener {

    private static final String LOG_TAG = "ScreenOffListener";

    // 灭屏时长阈值：30分钟
    private static final long LOCATION_WIFI_CACHE_VALIDITY_THRESHOLD = 1800000L;

    /**
     * Called from a GlobalExecutor task, not from the thread that delivered the event.
     */
    private final ScreenOnCallback callback;

    ScreenOffListener(final ScreenOnCallback callback) {
        this.callback = callback;
        // eventHandler is already assigned here, because field initializers run before the
        // constructor body even though the field is declared below.
        Dispatcher.instance().register(eventHandler, Integer.valueOf(1), Integer.valueOf(45));
    }

    private final Dispatcher.Handler eventHandler = new Dispatcher.Handler() {
        @Override
        public void handleEvent(final int eventId, final Bundle message) {
            LogX.i(LOG_TAG, "Handle event: " + eventId);
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    switch (eventId) {
                        case 1:
                            if (isScreenOffOverThreshold()) {
                                LogX.i(LOG_TAG, "Screen off over threshold!");
                                callback.onScreenOnOverThreshold();
                            }
                            // Cleared whether or not the threshold was crossed, so the next event
                            // 45 can record a fresh screen-off time.
                            LocationSpManager.getInstance().clearLastScreenOffTime();
                            break;
                        case 45:
                            if (LocationSpManager.getInstance().getLastScreenOffTime() <= 0) {
                                LogX.i(LOG_TAG, "No screen off record!");
                                LocationSpManager.getInstance().updateLastScreenOffTime();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    };

    boolean isScreenOffOverThreshold() {
        long screenOffTime = LocationSpManager.getInstance().getLastScreenOffTime();
        long curTime = System.currentTimeMillis();
        LogX.d(LOG_TAG, "Current time: " + curTime + "Last screen off time: " + screenOffTime);

        // A stored time of 0 or less means there is no record, which gives false. Example: off at
        // 1,000,000 ms and now 2,900,000 ms gives 1,900,000 > 1,800,000, so true. Math.abs also
        // counts a clock that moved backwards.
        return screenOffTime > 0 && Math.abs(curTime - screenOffTime) > LOCATION_WIFI_CACHE_VALIDITY_THRESHOLD;
    }

    public interface ScreenOnCallback {
        void onScreenOnOverThreshold();
    }
}
