package com.huawei.skytone.servicehub.model.anno;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Supplier;

/**
 * service归属标记
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HubService {
    /**
     * 指定当前实例属于的接口
     */
    Class<?> group();

    /**
     * 标记该类实例是否是单例的
     */
    boolean isSingleton() default false;

    /**
     * hub创建工厂类，默认是默认工厂类
     */
    Class<? extends Supplier> creator() default DefaultHubCreator.class;
}
