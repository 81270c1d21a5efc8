/*
 * Invokes a reflected method after checking its inputs, and also offers those checks on their own:
 * whether a method is static and whether an argument array fits its parameter types. invoke
 * validates the method, the target object and the arguments through isStatic and
 * matchesByParameters, then opens access if needed. It returns null for every failure, so a null
 * result cannot be told apart from a void or null-returning method.
 */
package com.huawei.skytone.framework.beans.utils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 方法工具类.
 *
 */
public class MethodUtils {

    private static final String TAG = "Bean-MethodUtils";

    /**
     * 调用方法.
     *
     * @param method 方法.
     * @param object 实例.
     * @param params 参数.
     * @return 返回值.
     */
    public static Object invoke(final Method method, Object object, Object... params) {
        if (method == null) {
            Logger.e(TAG, "Failed to execute method! Input parameter 'method' is null.");
            return null;
        }
        // Only instance methods need a target; a static method may be called with a null object.
        if (!isStatic(method) && (object == null)) {
            Logger.e(TAG, "Failed to execute method! Input parameter 'object' is null. method=[" + method + "]");
            return null;
        }
        // Called as invoke(m, obj) with no extra arguments, params is an empty array and matches a
        // no-parameter method; an explicit null array fails here.
        if (!matchesByParameters(method, params)) {
            Logger.e(TAG, "Failed to execute method! Method parameters not matched. method=[" + method + "]");
            return null;
        }

        try {
            // setAccessible runs inside doPrivileged so that, under a security manager, it uses
            // this class's own permissions.
            if (!method.isAccessible()) {
                AccessController.doPrivileged(new PrivilegedAction() {
                    @Override
                    public Object run() {
                        method.setAccessible(true);
                        return null;
                    }
                });
            }
            // Checked again because the call above may not have opened access, and invoking
            // without it would throw IllegalAccessException.
            if (!method.isAccessible()) {
                Logger.e(TAG,"set Accessible Fail ");
                return null;
            }

            // Exceptions thrown by the target method arrive wrapped in InvocationTargetException
            // and are logged below, not rethrown.
            return method.invoke(object, params);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            Logger.e(TAG, "Failed to execute method! method=[" + method + "]");
            Logger.e(TAG, "Detail: " + ex);
            return null;
        }
    }

    /**
     * 判断是否为静态方法.
     *
     * @param method 方法.
     * @return 是否静态.
     */
    public static boolean isStatic(Method method) {
        if (method == null) {
            return false;
        }
        return Modifier.isStatic(method.getModifiers());
    }

    /**
     * 方法参数判断
     * 参数列表与参数值是否兼容
     *
     * @param method 方法.
     * @param params 参数列表.
     * @return 是否兼容.
     */
    public static boolean matchesByParameters(Method method, Object[] params) {
        if (method == null || params == null) {
            return false;
        }

        Class<?>[] parameterTypes = method.getParameterTypes();
        // Counts must match exactly, so a varargs method needs its trailing arguments packed by
        // the caller into one array element.
        if (parameterTypes.length != params.length) {
            return false;
        }

        for (int i = 0, size = parameterTypes.length; i < size; i++) {
            if (!isTypeConvertible(parameterTypes[i], params[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断参数类型与参数值是否兼容.
     *
     * @param parameterType 参数类型
     * @param param         参数值
     * @return 是否可以兼容
     */
    private static boolean isTypeConvertible(Class<?> parameterType, Object param) {
        if (param == null) {
            // null can only fill a reference parameter; a primitive parameter such as int cannot
            // receive it.
            return !parameterType.isPrimitive();
        }
        // Primitive parameters are compared through their wrapper. For example, an int parameter
        // with an Integer 5 gives Integer.isAssignableFrom(Integer), which is true, while a Long 5
        // fails, so no widening is accepted.
        return getWrapperClass(parameterType).isAssignableFrom(param.getClass());
    }

    /**
     * 返回基本类型的包装类型，如果输入的class为包装类型，则返回其本身.
     *
     * @param clazz 输入.
     * @return 包装类型.
     */
    private static Class<?> getWrapperClass(Class<?> clazz) {

        if (clazz == char.class) {
            return Character.class;
        }
        if (clazz == byte.class) {
            return Byte.class;
        }
        if (clazz == short.class) {
            return Short.class;
        }
        if (clazz == int.class) {
            return Integer.class;
        }
        if (clazz == long.class) {
            return Long.class;
        }
        if (clazz == float.class) {
            return Float.class;
        }
        if (clazz == double.class) {
            return Double.class;
        }
        if (clazz == void.class) {
            return Void.class;
        }
        if (clazz == boolean.class) {
            return Boolean.class;
        }

        // Non-primitive types, wrappers included, come back unchanged.
        return clazz;
    }
}
