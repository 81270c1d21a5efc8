package common;

/**
 * String checks of the older cache data classes.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        // Only null and zero length count as empty; whitespace-only text does not.
        return str == null || str.isEmpty();
    }
}
