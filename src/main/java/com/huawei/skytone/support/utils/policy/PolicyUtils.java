/*
 * Returns the current local time as minutes since midnight, from 0 to 1439, the unit every time
 * window is compared against.
 */
package com.huawei.skytone.support.utils.policy;

import java.util.Calendar;

/**
 * PolicyUtils
 *
 */
public class PolicyUtils {
    /**
     * passedTimeOfDay
     *
     * @return int
     */
    public static int passedTimeOfDay() {
        final Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 60
                + calendar.get(Calendar.MINUTE);
    }
}
