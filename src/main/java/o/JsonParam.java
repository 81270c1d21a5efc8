package o;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a string field of an app request read from the caller's json params: whether it must be
 * present, may be null, is trimmed and is sent encoded.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonParam {
    /**
     * By default the key must exist but may hold null.
     */
    boolean required() default true;

    boolean nullable() default true;

    /**
     * Trimming is on and encoding off unless a field sets otherwise.
     */
    boolean trim() default true;

    boolean encoded() default false;
}
