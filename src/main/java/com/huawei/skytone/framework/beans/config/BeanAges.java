package com.huawei.skytone.framework.beans.config;

/**
 * 这个类描述Bean实例的生存周期定义
 *
 */
public interface BeanAges {

    /**
     * 长周期（5分钟）
     */
    int LONG = 5 * 60;

    /**
     * 普通周期（1分钟）
     */
    int NORMAL = 60;

    /**
     * 短周期（30秒）
     */
    int SHORT = 30;

    /**
     * 单例，没有生存周期
     */
    int SINGLETON = -1;

    /**
     * 原型，用完就销毁
     */
    int PROTOTYPE = 0;

}
