/*
 * Runtime-retained, repeatable type annotation that tags a class with a Region; several uses on
 * one type are gathered into the Flavors container and can be read by reflection.
 */
package com.huawei.skytone.annotation;

import com.huawei.skytone.service.region.Region;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class for Flavor
 *
 */
@Documented
@Repeatable(Flavors.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Flavor {
    Region region();
}
