/*
 * Collects the methods a class itself declares that carry a given annotation, scanning them by
 * reflection and returning them in a new list that the bean definition builder fills once per
 * lifecycle annotation.
 */
package com.huawei.skytone.framework.beans.utils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 注解工具类.
 *
 */
public class AnnotationUtils {

    private static final String TAG = "Bean-AnnotationUtils";

    /**
     * 查找类中指定注解的方法.
     *
     * @param clazz       类.
     * @param annotationClass 注解.
     * @param <T>          注解类型.
     * @return 方法列表.
     */
    public static <T extends Annotation> List<Method> findMethodsByAnnotation(Class clazz,
        Class<T> annotationClass) {
        List<Method> methods = new ArrayList<>();
        // A null class logs an error and yields an empty list rather than null, so callers can
        // iterate the result without a check.
        if (clazz == null) {
            Logger.e(TAG, "Failed to find methods by annotation! Input parameter 'clazz' is null.");
            return methods;
        }

        // getDeclaredMethods includes private methods but not inherited ones, so annotated methods
        // declared in a superclass are not found.
        Method[] allMethods = clazz.getDeclaredMethods();
        for (Method method : allMethods) {
            Annotation annotation = method.getAnnotation(annotationClass);
            if (annotation != null) {
                methods.add(method);
            }
        }

        return methods;
    }
}
