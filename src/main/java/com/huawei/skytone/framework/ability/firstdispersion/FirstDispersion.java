package com.huawei.skytone.framework.ability.firstdispersion;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Spreads the first run of a request over time (see FirstDispersionMgr): before {@link #relieveTime()},
 * each install waits a random delay below {@link #disperseTime()}, remembered under {@link #name()}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FirstDispersion {
    /**
     * Key the remembered delay is kept under; annotated types that give the same name are keyed
     * alike.
     */
    String name();

    /**
     * Time (ms since epoch) from which no delay applies.
     */
    long relieveTime();

    /**
     * Upper bound (ms) of the random delay.
     */
    long disperseTime();
}
