package com.huawei.skytone.framework.beans;

import com.huawei.skytone.framework.beans.framework.BeanManager;

/**
 * Bean工厂类
 *
 */
public class BeanFactory {
    /**
     * 根据类型获取bean实例
     *
     * @param clazz 类型
     * @param <T> 泛型
     * @return 类型T的bean实例
     */
    public static <T> T getBean(Class<T> clazz) {
        // Lookup and instance lifetime are delegated entirely to the BeanManager singleton.
        return BeanManager.getInstance().getBean(clazz);
    }
}
