package com.huawei.hive.anno;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hive.service.ServiceInitializer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Hive service implementation: the interface it serves ({@link #from()}), its name, where it
 * runs, and the initializers that run before it is created.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HiveService {
    /**
     * The service interface this class implements.
     */
    Class<? extends IBaseHiveService> from();

    String name();

    Type type() default Type.REMOTE;

    /**
     * Authority of the provider that hands out the binder of the service's process.
     */
    String authority() default "";

    /**
     * Process name suffix; empty for the main process.
     */
    String process() default "";

    boolean isAllowCreate() default true;

    /**
     * Run in order before the implementation is created.
     */
    Class<? extends ServiceInitializer>[] initializers() default {};

    /**
     * The events the service subscribes to, with their handlers.
     */
    Class<? extends SubscribeInfo> subscribeInfo() default SubscribeInfo.class;

    /**
     * Where a service lives: in the caller's process only, or reachable from other processes.
     */
    enum Type {
        LOCAL,
        REMOTE
    }
}
