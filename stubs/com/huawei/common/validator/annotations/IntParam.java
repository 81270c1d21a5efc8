// Stand-in for the param validator library's com.huawei.common.validator.annotations.IntParam (outside SDK, not served).
package com.huawei.common.validator.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IntParam {
    boolean canNull() default true;

    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;
}
