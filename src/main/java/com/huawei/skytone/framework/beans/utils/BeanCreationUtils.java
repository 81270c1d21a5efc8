/*
 * Instantiates a bean class through its declared no-argument constructor, opening access first so
 * that private constructors work. Any reflection failure is logged and turned into a null result,
 * so callers must handle null.
 */
package com.huawei.skytone.framework.beans.utils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.framework.BeanDefinition;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

/**
 * {@link com.huawei.skytone.framework.beans.annotation.Bean}类创建工具类
 *
 */
public class BeanCreationUtils {
    private static final String TAG = "Bean-BeanCreationUtils";

    /**
     * Bean 对象构造方法。
     *
     * <br> 使用声明的无参构造方法
     *
     * @param <T>，Bean类型
     * @param clazz，Bean类的class
     * @param beanDefinition，Bean对象的依赖注入描述
     * @return Bean对象实例
     */
    public static <T> T create(Class<T> clazz, BeanDefinition<T> beanDefinition) {
        try {
            Logger.d(TAG, "Create a new instance. class=[" + clazz.getName() + "]");
            // getDeclaredConstructor with no arguments throws NoSuchMethodException when the class
            // has no zero-argument constructor, and that lands in the catch below.
            return createByConstructor(clazz.getDeclaredConstructor());
        } catch (ReflectiveOperationException ex) {
            Logger.e(TAG,
                    MessageFormat.format("An error occurred while "
                            + "create new instance from class {0};. [error={1}]"
                            , clazz.getName(), ex.toString()));
            // The catch covers NoSuchMethodException and the access, instantiation and
            // constructor-thrown errors passed up by createByConstructor, since all of them extend
            // ReflectiveOperationException.
            return null;
        }
    }

    /**
     * 使用指定的构造方法创建实例.
     *
     * @param constructor 构造方法.
     * @param <T>         对象类型.
     * @return 对象.
     */
    private static <T> T createByConstructor(Constructor<T> constructor)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        // Access is opened only when needed; without it a private or package-private constructor
        // would make newInstance throw IllegalAccessException.
        if (!constructor.isAccessible()) {
            constructor.setAccessible(true);
        }
        return constructor.newInstance();
    }
}
