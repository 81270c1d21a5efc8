package com.huawei.skytone.model.request;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 虚拟SIM请求类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Inherited
@Documented
public @interface VSimRequestType {

    /**
     * 类型
     *
     * @return 返回请求类型
     */
    public int reqType() default RequestType.DEFAULT_NOT_IMPL;

}
