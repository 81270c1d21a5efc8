/*
 * Routes events to bean methods in two ways. publish looks up the methods registered for an
 * integer code, which subscribe collects from the @OnEvent values of a bean's event methods, and
 * invokes each with the given params. dispatchEventBusEvent receives objects posted to the default
 * EventBus and invokes every cached definition's subscribe methods whose parameters match the
 * event. Non-static methods are called on the bean from BeanManager.getBean, so delivering an
 * event can create or revive that bean.
 */
package com.huawei.skytone.framework.beans.framework;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.config.BeanConfig;
import com.huawei.skytone.framework.beans.utils.MethodUtils;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bean事件服务，负责事件的订阅、发布与分发
 *
 */
public class BeanEventService {

    /**
     * 标识
     */
    private final static String TAG = BeanConfig.TAG + "BeanEventService";

    /**
     * 事件表，用来定义哪些事件以及各事件对应的监听方法
     */
    private final Map<Integer, Set<Method>> map = new HashMap<>();

    /**
     * Bean管理器实例
     */
    private final BeanManager beanManager;

    /**
     * 构造函数
     * @param beanManager Bean管理器实例
     */
    public BeanEventService(BeanManager beanManager) {
        this.beanManager = beanManager;

        // 跟事件总线注册
        EventBus.getDefault().register(this);
    }

    /**
     * 某个Bean订阅事件时调用该方法
     * 用来绑定Bean中使用@OnEvent注解过的方法
     *
     * @param clazz Bean类型
     * @param <T>   泛型，定义为订阅Bean的类型
     */
    public <T> void subscribe(Class<T> clazz) {
        Logger.i(TAG, "Subscribe a new event class= [" + clazz.toString() +  "]");
        // Resolves and caches the bean's definition even when no instance of the bean exists yet.
        BeanDefinition<T> beanDefinition = beanManager.getBeanDefinition(clazz);
        List<Method> methods = beanDefinition.getMethodsOnEvent();
        if (methods != null && !methods.isEmpty()) {
            for (Method method : methods) {
                // Methods are kept in sets, so subscribing the same class twice adds no duplicate
                // listeners.
                addEvent(method);
            }
        } else {
            Logger.w(TAG, "Failed to register class " + clazz.getSimpleName() + "! Method with annotation @OnEvent not found.");
        }
    }

    /**
     * 向事件总线发布事件
     * 调用所有监听了此事件的方法
     * @param eventCode 事件码，由调用者自己定义
     * @param params 事件参数数组，由调用者定义
     */
    public void publish(int eventCode, Object...params) {
        Set<Method> methods = map.get(eventCode);
        int subscribers = methods == null ? 0 : methods.size();

        // With no varargs, params is an empty array and paramsCount logs 0.
        Logger.i(TAG, MessageFormat.format("Publish a new event: {0}. [paramsCount={1}, subscribers={2}]", eventCode, params.length, subscribers));

        if (subscribers == 0) {
            return;
        }
        // A CopyOnWriteArraySet iterates over a snapshot, so listeners added while this loop runs
        // are not called for this event.
        for (Method method : methods) {
            this.execute(method, params);
        }
    }

    /**
     * 添加到事件监听表
     * @param method 被监听事件的方法
     */
    private void addEvent(Method method) {
        OnEvent annotation = method.getAnnotation(OnEvent.class);
        if (annotation == null || annotation.value().length == 0) {
            // Methods without @OnEvent or with an empty code list are silently skipped.
            return;
        }
        synchronized (map) {
            // A method annotated with codes {1, 2} is added to the sets of both codes.
            for (int eventCode : annotation.value()) {
                Set<Method> methods = map.get(eventCode);
                if (methods == null) {
                    methods = new CopyOnWriteArraySet<>();
                    map.put(eventCode, methods);
                }
                methods.add(method);
            }
        }
    }

    /**
     * 执行某个具体方法
     * 如果是静态方法，直接执行
     * 如果不是静态方法，需要实例化后执行
     * @param method 被执行的方法
     * @param params 方法参数
     */
    private void execute(Method method, Object... params) {
        if (MethodUtils.isStatic(method)) {
            // Static listeners are invoked with a null receiver, so no bean is created for them.
            MethodUtils.invoke(method, null, params);
        } else {
            // The receiver is fetched per call; for a prototype bean each event therefore gets a
            // brand-new instance.
            MethodUtils.invoke(method, this.beanManager.getBean(method.getDeclaringClass()), params);
        }
    }

    /**
     * 事件派发总线
     * 从事件总线获取事件后执行此方法
     * 方法根据事件定义，找到对应的监听方法并执行
     * @param event 订阅Bean时的事件
     */
    @Subscribe
    public void dispatchEventBusEvent(Object event) {
        // Only classes whose definitions were already resolved through BeanManager can receive
        // EventBus events.
        Map<Class, BeanDefinition<?>> all = this.beanManager.getAllBeanDefinition();
        if (all == null || all.size() == 0) {
            Logger.w(TAG, "No instance registered this event type");
            return;
        }

        for (Map.Entry<Class, BeanDefinition<?>> entry : all.entrySet()) {
            if (entry == null) {
                continue;
            }
            BeanDefinition<?> bean = entry.getValue();
            if (bean == null) {
                continue;
            }
            for (Method method : bean.getMethodsOnSubscribe()) {
                // Each subscribe method is matched against a one-element argument list holding the
                // event, and every match across all beans is called.
                if (!MethodUtils.matchesByParameters(method, new Object[]{event})) {
                    continue;
                }
                execute(method, event);
            }
        }
    }

}
