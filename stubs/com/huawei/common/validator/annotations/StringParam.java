// Stand-in for the param validator library's com.huawei.common.validator.annotations.StringParam (outside SDK, not served).
package com.huawei.common.validator.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StringParam {
    boolean canNull() default true;

    boolean canEmpty() default true;

    /** Pattern the whole value must match; empty means no pattern. */
    String regex() default "";
}
