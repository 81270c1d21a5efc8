package o;

/**
 * String checks of the older request and model classes.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isEmpty(String str) {
        // Without trimming, so " " is not empty; only null and "" are.
        return isEmpty(str, false);
    }

    /**
     * @param str text
     * @param trim whether blank text counts as empty
     * @return true for null, empty or (with trim) blank text
     */
    public static boolean isEmpty(String str, boolean trim) {
        if (str == null) {
            return true;
        }
        // With trim, " " counts as empty; without it, only "" does.
        return trim ? str.trim().isEmpty() : str.isEmpty();
    }
}
