package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.reflect.Reflect;

import java.lang.reflect.Method;

/**
 * Reflection calls of the platform interfaces: f looks a method up, g and h invoke one.
 */
public final class PlatformReflect {
    private PlatformReflect() {
    }

    /**
     * @return the public method, null when the class or method is missing
     */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        return Reflect.getMethod(cls, name, parameterTypes);
    }

    /**
     * @return the result, or defaultValue when the call fails or yields null
     */
    public static Object invokeOrDefault(Object target, Object defaultValue, Method method, Object... args) {
        return Reflect.invoke(target, defaultValue, method, args);
    }

    /**
     * @return the result, null when the call fails
     */
    public static Object invoke(Object target, Method method, Object... args) {
        return Reflect.invoke(target, method, args);
    }
}
