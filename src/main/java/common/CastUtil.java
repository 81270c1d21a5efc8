package common;

/**
 * Type-checked casts of the older service classes.
 */
public final class CastUtil {
    private CastUtil() {
    }

    /**
     * @return the object as the given type, or null when it is null or not of that type
     */
    public static <T> T cast(Object obj, Class<T> cls) {
        // A null class or an object of another type gives null instead of throwing
        // ClassCastException.
        if (obj == null || cls == null || !cls.isInstance(obj)) {
            return null;
        }
        return cls.cast(obj);
    }
}
