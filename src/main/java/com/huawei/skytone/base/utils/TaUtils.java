package com.huawei.skytone.base.utils;

/**
 * TaUtils Definition
 */
public class TaUtils {

    /**
     * <calc interval time between retry><br>
     * 
     * @param times int
     * @return long
     */
    public static long getTaRetryGapTime(int times) {
        // This grows by doubling: times 0 gives 100, times 3 gives 800. Large times exceed the
        // long range, and the cast clamps the result to Long.MAX_VALUE.
        return (long) (Math.pow(2, times) * 100);
    }
}
