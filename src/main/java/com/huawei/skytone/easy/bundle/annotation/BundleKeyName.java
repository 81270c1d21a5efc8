package com.huawei.skytone.easy.bundle.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Bundle key a field is written under by {@link com.huawei.skytone.easy.bundle.BundleCodec}; without it
 * the field name is the key.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BundleKeyName {
    /**
     * Runtime retention is required, since BundleCodec reads this through getAnnotation at run
     * time.
     */
    String value();
}
