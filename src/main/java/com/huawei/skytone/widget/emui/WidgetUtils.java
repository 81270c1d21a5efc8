package com.huawei.skytone.widget.emui;

/**
 * Small helpers of the Emui widgets.
 */
final class WidgetUtils {
    private static final float FLOAT_DELTA = 1.0E-6f;

    private WidgetUtils() {
    }

    /**
     * The item at index, or null when the array is null or the index is out of range (e.g. -1 for unset).
     */
    static <T> T safeGet(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return array[index];
    }

    /**
     * The tolerance is absolute: 1.0f and 1.0000005f count as equal, but 1.0f and 1.00001f do not.
     * NaN never compares equal.
     */
    static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) < FLOAT_DELTA;
    }
}
