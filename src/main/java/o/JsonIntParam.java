package o;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an int field of an app request read from the caller's json params, with its allowed range.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonIntParam {
    /**
     * By default the key must be present but may hold null.
     */
    boolean required() default true;

    boolean nullable() default true;

    /**
     * The default bounds span every int, so a bound left unset restricts nothing.
     */
    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;
}
