/*
 * Builds a BeanDefinition for a bean class from its Bean annotation and from the methods marked
 * OnCreate, OnDestroy, OnSubscribe and OnEvent, each list found through AnnotationUtils. A class
 * without Bean still gets a definition, built from a default instance whose age is -1.
 */
package com.huawei.skytone.framework.beans.utils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnCreate;
import com.huawei.skytone.framework.beans.annotation.OnDestroy;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.framework.beans.framework.BeanDefinition;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

/**
 * {@link com.huawei.skytone.framework.beans.annotation.Bean}类字段及依赖注入描述的工具类.
 *
 */
public class BeanDefinitionUtils {
    private static final String TAG = "Bean-BeanDefinitionUtils";

    /**
     * 通过Bean类的Class 获取依赖注入描述.
     *
     * @param <T>   Bean 类型
     * @param clazz Bean类的class
     * @return Bean对象的依赖注入描述。
     */
    public static <T> BeanDefinition<T> getDefinitionFromClass(Class<T> clazz) {

        // 1. Annotation{@link Bean}
        Bean annotation = clazz.getAnnotation(Bean.class);
        // A missing Bean annotation is not an error: a warning is logged and the default instance
        // supplies the age read below.
        if (annotation == null) {
            Logger.w(TAG, "There is no annotation @Bean configuration on '" + clazz.getName() + "'. Use default value");
            annotation = getDefaultBean();
        }

        // 2. Annotation{@link OnCreate, OnDestroy, ...}
        List<Method> methodsOnCreate = null;
        List<Method> methodsOnDestroy = null;
        List<Method> methodsOnSubscribe = null;
        List<Method> methodsOnEvent = null;
        // Each list holds only the methods declared on this class itself, and it is empty rather
        // than null when no method carries the annotation.
        methodsOnCreate = AnnotationUtils.findMethodsByAnnotation(clazz, OnCreate.class);
        methodsOnDestroy = AnnotationUtils.findMethodsByAnnotation(clazz, OnDestroy.class);
        methodsOnSubscribe = AnnotationUtils.findMethodsByAnnotation(clazz, OnSubscribe.class);
        methodsOnEvent = AnnotationUtils.findMethodsByAnnotation(clazz, OnEvent.class);

        BeanDefinition<T> definition = new BeanDefinition<>();
        definition.setClazz(clazz);
        definition.setAge(annotation.age());
        definition.setMethodsOnCreate(methodsOnCreate);
        definition.setMethodsOnDestroy(methodsOnDestroy);
        definition.setMethodsOnSubscribe(methodsOnSubscribe);
        definition.setMethodsOnEvent(methodsOnEvent);
        return definition;
    }

    /**
     * {@link Bean} 代理，用于在类缺省注解时使用默认的配置.
     */
    private static Bean getDefaultBean() {
        // An anonymous implementation of the annotation interface lets the default be read through
        // the same age() call as a real annotation, and annotationType returns Bean.class so it
        // reports itself as that annotation.
        return new Bean() {

            @Override public Class<? extends Annotation> annotationType() {
                return Bean.class;
            }

            @Override
            public int age() {
                // -1 is the age stored in the definition whenever the class carries no Bean
                // annotation.
                return -1;
            }
        };
    }

}
