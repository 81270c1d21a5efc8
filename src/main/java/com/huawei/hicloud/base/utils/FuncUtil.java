/*
 * Static helpers for mapping lists and arrays, null or empty fallbacks, integer ranges, boolean
 * folds, extremes and filled arrays. None of them changes its input; the mapping, range and repeat
 * helpers build a new list or array.
 */
package com.huawei.hicloud.base.utils;

import com.huawei.hicloud.base.concurrent.Function;

import java.util.ArrayList;
import java.util.List;

public class FuncUtil {
    /**
     * Null results from the function are dropped by default, so the output can be shorter than the
     * input and indexes need not line up.
     */
    public static <T, U> List<U> map(List<T> list, Function<T, U> function) {
        return map(list, function, true);
    }

    /**
     * The list is pre-sized to the input length. With ignoreNull false, every result is kept in
     * order, including nulls.
     */
    public static <T, U> List<U> map(List<T> list, Function<T, U> function, boolean ignoreNull) {
        ArrayList<U> ret = new ArrayList<>(list.size());
        for (T inputValue : list) {
            U outputValue = function.apply(inputValue);
            if (outputValue != null || !ignoreNull) {
                ret.add(outputValue);
            }
        }
        return ret;
    }

    public static <T, U> List<U> map(T[] array, Function<T, U> function) {
        return map(array, function, true);
    }

    public static <T, U> List<U> map(T[] array, Function<T, U> function, boolean ignoreNull) {
        ArrayList<U> ret = new ArrayList<>(array.length);
        for (T inputValue : array) {
            U outputValue = function.apply(inputValue);
            if (outputValue != null || !ignoreNull) {
                ret.add(outputValue);
            }
        }
        return ret;
    }

    /**
     * Treats both null and "" as missing and returns the fallback f.
     */
    public static String or(String s, String f) {
        return (s == null || s.isEmpty()) ? f : s;
    }

    public static int[] range(int to) {
        return range(0, to, 1);
    }

    public static int[] range(int from, int to) {
        return range(from, to, 1);
    }

    /**
     * The size is ceil((to - from) / step) and to is excluded. range(0, 10, 3) gives ceil(3.33) =
     * 4 values [0, 3, 6, 9], and range(5, 0, -2) gives ceil(2.5) = 3 values [5, 3, 1]. When the
     * step points away from to, the size is zero or negative and an empty array is returned.
     */
    public static int[] range(int from, int to, int step) {
        int retSize = (int) Math.ceil(((double) (to - from)) / ((double) step));
        if (retSize <= 0) {
            return new int[0];
        }
        int[] ret = new int[retSize];
        ret[0] = from;
        int i = 1;
        while (i < retSize) {
            from = from + step;
            ret[i] = from;
            i++;
        }
        return ret;
    }

    /**
     * Returns f unless it is null; if both are null, the result is null.
     */
    public static <T> T or(T f, T s) {
        return f == null ? s : f;
    }

    /**
     * No arguments returns true. Otherwise the result is true as soon as any element is true.
     */
    public static boolean or(boolean... bools) {
        if (bools.length <= 0) {
            return true;
        }
        int length = bools.length;
        for (int i = 0; i < length; i++) {
            if (bools[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * No arguments returns true, as does any input without a false element.
     */
    public static boolean and(boolean... bools) {
        if (bools.length <= 0) {
            return true;
        }
        for (boolean b : bools) {
            if (!b) {
                return false;
            }
        }
        return true;
    }

    /**
     * With no arguments the starting value Integer.MIN_VALUE is returned unchanged; min returns
     * Integer.MAX_VALUE in the same case.
     */
    public static int max(int... ints) {
        int max = Integer.MIN_VALUE;
        for (int i : ints) {
            if (max < i) {
                max = i;
            }
        }
        return max;
    }

    public static int min(int... ints) {
        int min = Integer.MAX_VALUE;
        for (int i : ints) {
            if (min > i) {
                min = i;
            }
        }
        return min;
    }

    /**
     * A count of zero gives an empty array. A negative count makes the allocation throw
     * NegativeArraySizeException, and the same holds for every repeat overload.
     */
    public static int[] repeat(int value, int count) {
        int[] retInts = new int[count];
        for (int i = 0; i < retInts.length; i++) {
            retInts[i] = value;
        }
        return retInts;
    }

    public static long[] repeat(long value, int count) {
        long[] retLongs = new long[count];
        for (int i = 0; i < retLongs.length; i++) {
            retLongs[i] = value;
        }
        return retLongs;
    }

    public static float[] repeat(float value, int count) {
        float[] retFloats = new float[count];
        for (int i = 0; i < retFloats.length; i++) {
            retFloats[i] = value;
        }
        return retFloats;
    }

    public static String[] repeat(String value, int count) {
        String[] retStrings = new String[count];
        for (int i = 0; i < retStrings.length; i++) {
            retStrings[i] = value;
        }
        return retStrings;
    }
}
