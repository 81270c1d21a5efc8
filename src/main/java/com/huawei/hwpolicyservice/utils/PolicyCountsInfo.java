/*
 * Counts events within the current clock hour: increase restarts the count at 1 whenever the hour
 * since the epoch changes, and otherwise adds one, stopping at Integer.MAX_VALUE instead of
 * wrapping.
 */
package com.huawei.hwpolicyservice.utils;

public class PolicyCountsInfo {
    private static final String TAG = "SkytonePolicyService, PolicyCountsInfo";

    private static final long MILLIS_SECOND_PER_HOUR = 1000L * 60 * 60;

    private int mOccurNum = 0;
    private long mHourStamp = getCurrentHour();

    private long getCurrentHour() {
        return System.currentTimeMillis() / MILLIS_SECOND_PER_HOUR;
    }

    public int increase() {
        long hour = getCurrentHour();
        // Any change of hour, even backward after the clock is reset, starts a new count.
        if (mHourStamp != hour) {
            mOccurNum = 1;
            mHourStamp = hour;
        } else {
            mOccurNum = mOccurNum < Integer.MAX_VALUE ? mOccurNum + 1 : Integer.MAX_VALUE;
        }
        return mOccurNum;
    }
}
