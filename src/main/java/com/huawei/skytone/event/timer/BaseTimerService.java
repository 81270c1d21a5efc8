/*
 * Defines a hive service with one timeUp callback for due timer entities. The nested helper has a
 * built-in implementation: for each call it builds a new instance of the entity's TimerListener
 * class by reflection and calls its timeUp.
 */
package com.huawei.skytone.event.timer;

import androidx.annotation.NonNull;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.framework.SkytoneFwkException;
import com.huawei.skytone.timer.TimerEntity;
import com.huawei.skytone.timer.TimerListener;

/**
 * service interface for time up.
 */
public interface BaseTimerService extends IBaseHiveService {
    /**
     * performing time up task entity.
     *
     * @param task timer task entity.
     */
    void timeUp(@NonNull TimerEntity task);

    class TimeUpWrapper {
        private static final BaseTimerService TIME_UP_WRAPPER = new BaseTimerService() {
            @Override
            public void timeUp(@NonNull TimerEntity task) {
                Class<? extends TimerListener> listener = task.getListener();
                try {
                    // Each firing builds a new listener, so listener classes need an accessible
                    // no-arg constructor and keep no state between calls.
                    listener.newInstance().timeUp();
                } catch (IllegalAccessException iae) {
                    // Reflection failures are rethrown unchecked, naming the listener's canonical
                    // class name.
                    throw new SkytoneFwkException("IllegalAccessExceptionj for listener: " + listener.getCanonicalName());
                } catch (InstantiationException ie) {
                    throw new SkytoneFwkException("InstantiationException for listener: " + listener.getCanonicalName());
                }
            }
        };


        public static void performTimeUp(@NonNull TimerEntity timerEntity) {
            TIME_UP_WRAPPER.timeUp(timerEntity);
        }
    }
}
