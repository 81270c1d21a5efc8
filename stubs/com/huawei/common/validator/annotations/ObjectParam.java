// Stand-in for the param validator library's com.huawei.common.validator.annotations.ObjectParam (outside SDK, not served).
package com.huawei.common.validator.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ObjectParam {
    boolean canNull() default true;
}
