/*
 * Container required by @Repeatable on Flavor: repeated Flavor annotations on one type are held in
 * its value array, kept at runtime.
 */
package com.huawei.skytone.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class for flavors
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Flavors {
    Flavor[] value();
}
