// Stand-in for the HMS network kit (restclient.annotate.ClientConfig): the parameter holding the per-call
// ClientConfiguration.
package com.huawei.hms.framework.network.restclient.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ClientConfig {
}
