// Stand-in for the HMS Core SDK base (com.huawei.hms.core.aidl.annotation.Packed): marks the fields of a message
// bean that JsonUtil writes and reads.
package com.huawei.hms.core.aidl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Packed {
}
