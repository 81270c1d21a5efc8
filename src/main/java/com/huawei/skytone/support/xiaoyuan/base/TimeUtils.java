package com.huawei.skytone.support.xiaoyuan.base;

public class TimeUtils {
    private static final String TAG = TimeUtils.class.getSimpleName();

    /**
     * 判断时间超过间隔
     * param startTime startTime
     * param now now
     * param interval interval
     * @return whether more than interval has passed from startTime to now
     */
    public static boolean isIntervalExceeded(long startTime, long now, long interval) {
        // Strictly greater, so exactly interval elapsed is not exceeded; a startTime later than
        // now gives a negative difference and false.
        return now - startTime > interval;
    }
}
