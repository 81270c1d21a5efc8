package com.huawei.skytone.framework.beans.annotation;

import com.huawei.skytone.framework.beans.config.BeanAges;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bean configuration: how long, in seconds, an unused instance is kept (see {@link BeanAges}; -1 keeps it
 * for good, 0 creates a new one for every request).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Bean {
    /**
     * Defaults to BeanAges.SINGLETON; any other value is a keep time in seconds, with -1 and 0 as
     * the two special cases.
     */
    int age() default BeanAges.SINGLETON;
}
