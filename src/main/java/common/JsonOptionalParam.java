package common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an object field of an app request read from the caller's json params.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonOptionalParam {
    /**
     * The key is required by default; set required to false to make it optional.
     */
    boolean required() default true;

    boolean nullable() default true;
}
