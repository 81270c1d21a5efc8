package com.huawei.skytone.framework.beans.framework;

import java.lang.reflect.Method;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 这个类定义一个Bean的基本属性
 *
 */
@EqualsAndHashCode
@ToString
@Setter
public class BeanDefinition<T> {

    /**
     * 定义Bean的类
     */
    @Getter
    private Class<T> clazz;

    /**
     * Bean有效期
     */
    @Getter
    private int age;

    /**
     * Bean创建成功后执行的方法表
     */
    @Getter
    private List<Method> methodsOnCreate;

    /**
     * Bean销毁时执行的方法表
     */
    @Getter
    private List<Method> methodsOnDestroy;

    /**
     * Bean所需订阅的事件表
     */
    @Getter
    private List<Method> methodsOnSubscribe;

    /**
     * Bean中与事件有关的方法表
     */
    @Getter
    private List<Method> methodsOnEvent;

}
