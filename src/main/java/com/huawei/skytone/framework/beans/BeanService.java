package com.huawei.skytone.framework.beans;

import com.huawei.skytone.framework.beans.framework.BeanEventService;
import com.huawei.skytone.framework.beans.framework.BeanManager;

/**
 * bean服务
 *
 */
public class BeanService {
    /**
     * One shared event service bound to the BeanManager singleton, created when this class is
     * loaded; all subscribe and publish calls go through it.
     */
    private static final BeanEventService BEAN_EVENT_SERVICE = new BeanEventService(BeanManager.getInstance());

    /**
     * 订阅方法
     * @param clazz 类型
     * @param <T> 泛型
     */
    public static <T> void subscribe(Class<T> clazz) {
        BEAN_EVENT_SERVICE.subscribe(clazz);
    }

    /**
     * 发布方法
     * @param event 事件
     * @param objs 事件对象
     */
    public static void publish(int event, Object... objs) {
        BEAN_EVENT_SERVICE.publish(event, objs);
    }
}
