package com.huawei.skytone.scaffold.annotation.log;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a log model class: its group and type (together they name the record kind), its version, its
 * action type, whether it belongs to the oversea records, and whether it is free of version handling.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogModel {
    /**
     * RUNTIME retention lets these values be read by reflection; a model that omits one gets the
     * empty default.
     */
    String group() default "";

    String type() default "";

    String version() default "";

    int actionType() default 0;

    boolean isOversea() default false;

    /**
     * A final model is read without version checks.
     */
    boolean isFinal() default false;
}
