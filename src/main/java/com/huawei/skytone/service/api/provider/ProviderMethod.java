package com.huawei.skytone.service.api.provider;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *     方法所提供的能力
 */
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ProviderMethod {

    /**
     *     能力名称
     */
    String value();

    /**
     *     是否支持国内
     */
    boolean supportChina() default true;

    /**
     *     是否支持海外
     */
    boolean supportOversea() default true;
}
