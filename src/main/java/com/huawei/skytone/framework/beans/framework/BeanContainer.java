/*
 * Keeps one cached instance per bean class, wrapped with a strong reference, a weak reference, its
 * definition and the time it was last read. addInstance stores non-prototype instances after
 * running their create callbacks and starts the timer. getInstance returns the strong reference,
 * reviving it from the weak reference if the sweep had dropped it, and refreshes the access time.
 * Every DETECTION_PERIOD seconds the timer runs removeExpiredInstances, which runs destroy
 * callbacks on beans whose age has passed, drops their strong reference, and stops the timer once
 * no strong reference remains; each wrapper is locked while it is read or changed.
 */
package com.huawei.skytone.framework.beans.framework;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.config.BeanAges;
import com.huawei.skytone.framework.beans.config.BeanConfig;
import com.huawei.skytone.framework.beans.utils.MethodUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bean创建出来的时候，会保存在这里
 * 提供Bean实例的生与灭功能
 *
 */
class BeanContainer {

    /**
     * 标识
     */
    private final static String TAG = BeanConfig.TAG + "BeanContainer";

    /**
     * 容器定时器，用于定时检测过期Bean
     */
    private final BeanTimer timer;

    /**
     * 容器存储的Bean集合
     */
    private final Map<Class<?>, InstanceWrapper<?>> instances = new ConcurrentHashMap<>();

    /**
     * 构造容器时，初始化定时器
     */
    BeanContainer() {
        /**
         * 保存定时执行动作，移除过期实例
         */
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Runs on the timer's worker thread, not on the thread that called getBean or
                // addInstance.
                removeExpiredInstances();
            }
        };

        /**
         * 初始化容器定时器
         */
        timer = new BeanTimer(BeanConfig.DETECTION_PERIOD * 1000, action);

    }

    /**
     * 获取Bean实例
     *
     * @param clazz 要指定的Bean实例的定义Clss
     * @param <T>   泛型类型，定义为要返回Bean实例的类型
     * @return 泛型类型Bean实例
     */
    <T> T getInstance(Class<T> clazz) {
        // No wrapper means the class was never added or is a prototype; BeanManager then creates a
        // new instance.
        InstanceWrapper instance = instances.get(clazz);
        if (instance == null) {
            return null;
        }

        // The sweep holds the same wrapper lock while it clears instance, so checking and reviving
        // here cannot interleave with an expiry of the same bean.
        synchronized (instance) {
            // 获取当前所持有的Bean实例
            Object strongInstance = instance.instance;

            // 从弱引用尝试获取Bean实例
            Object weakInstance = instance.weakReference.get();

            /**
             * 判断是否弱引用中的实例是否已经被回收
             * 1、强引用是null
             * 2、弱引用是null
             * 如果是以上情况，说明实例已经被回收
             */
            if (strongInstance == null && weakInstance == null) {
                // Both references are gone: the sweep dropped the strong one, and either the
                // object was collected or the weak one was cleared because the bean has lifecycle
                // callbacks; returning null makes getBean build a fresh instance.
                return null;
            }

            /**
             * 如果强引用是空，但是弱引用还存在，说明实例还没有被回收
             * 将弱引用给到强引用，复活实例
             */
            if (strongInstance == null) {
                // Revival runs no create callbacks again; this is acceptable because a weak
                // reference is only kept after expiry for beans with no create or destroy methods.
                Logger.i(TAG, "Active an expired instance from weak reference. [class=" + clazz.getName() + "]");
                instance.instance = weakInstance;

                // 复活时需要重新激活定时器
                timer.start();
            }

            /**
             * 如果弱引用是空，强引用不是空，重新创建弱引用
             */
            if (weakInstance == null) {
                // Keeps the weak reference pointing at the current strong instance, so a later
                // expiry can still be undone by a read.
                Logger.i(TAG, "Set weak instance from instance");
                instance.weakReference = new WeakReference<>(instance.instance);
            }

            // 设置当前访问时间，延长生存周期
            instance.lastAccessTime = System.currentTimeMillis();
            // The cast is unchecked; it relies on the map key being the class whose instance was
            // stored under it.
            return (T) instance.instance;
        }
    }

    /**
     * 新增一个Bean实例，放入容器
     *
     * @param instance   Bean实例
     * @param definition Bean定义
     * @param <T>        实例泛型，决定添加Bean的实例的类型
     */
    <T> void addInstance(T instance, BeanDefinition<T> definition) {
        // instance must not be null here, since getClass is called on it; BeanManager only calls
        // this with a created instance.
        Logger.i(TAG, "Add a instance to bean container. class=[" + instance.getClass().getName() + "]");

        /**
         * 如果生存周期是原型状态，不添加
         * 原型只用一次，不需要进入容器
         */
        if (definition.getAge() == BeanAges.PROTOTYPE) {
            // Age 0 is never cached, so each getBean builds a new instance, and the create
            // callbacks below never run for prototypes.
            return;
        }

        InstanceWrapper<T> wrapper = new InstanceWrapper<>();
        wrapper.definition = definition;
        wrapper.instance = instance;
        wrapper.weakReference = new WeakReference<>(instance);
        wrapper.lastAccessTime = System.currentTimeMillis();

        // 调用创建回调函数
        invokeCreateMethods(instance, definition);

        // The put comes after the create callbacks, so getInstance cannot hand out the instance
        // before they finish; it also replaces any older wrapper for the class, including one
        // whose instance was dropped.
        instances.put(definition.getClazz(), wrapper);

        // 激活定时器
        timer.start();
    }

    /**
     * 定时器执行动作，移除到期或过期的Bean实例
     */
    private void removeExpiredInstances() {
        Logger.d(TAG, "Detecting expired instances... [" + describeInstances() + "]");

        // 保存当前还存在的Bean数量
        int count = instances.size();

        // ConcurrentHashMap iteration tolerates puts from getBean during the sweep; wrappers are
        // never removed, only emptied.
        for (Entry<Class<?>, InstanceWrapper<?>> entry : instances.entrySet()) {
            Class<?> clazz = entry.getKey();
            InstanceWrapper<?> instance = entry.getValue();

            synchronized (instance) {
                if (instance.instance == null) {
                    // 实例已经被回收，不需要再进行任何操作
                    // Collected
                    count--;
                    // A wrapper whose strong reference was dropped earlier no longer counts, but
                    // stays in the map so getInstance can still revive it.
                    continue;
                }

                // 检查Bean实例是否过期
                if (isExpired(instance)) {
                    // 执行销毁回调
                    invokeDestroyMethods(instance.instance, instance.definition);

                    // Clearing the weak reference forces the next getBean to create a new instance
                    // and run its create callbacks, instead of reviving one that was already
                    // destroyed.
                    if (hasLifecycleMethods(instance.definition)) {
                        // 带有生命周期回调的实例销毁后不能再从弱引用复活，因此清空弱引用
                        instance.weakReference = new WeakReference<>(null);
                    }

                    // Example: three wrappers, one already empty, one now expired and one
                    // singleton leave count at 1, so the timer keeps running; any cached singleton
                    // keeps it alive forever.
                    count--;

                    // 销毁实例
                    instance.instance = null;

                    Logger.i(TAG, "Remove expired instance. class=[" + clazz.getName() + "]");
                }
            }
        }

        /**
         * 如果容器中的实例已经销毁干净了
         * 停止定时器
         */
        if (count == 0) {
            Logger.i(TAG, "All instances were expired. Stop timer");
            // Stopping only clears the flag; the next addInstance or revival calls start again.
            timer.stop();
        }
    }

    /**
     * 触发Bean生效回调函数
     *
     * @param instance   Bean实例
     * @param definition Bean定义
     * @param <T>        泛型，获取Bean实例的类型
     */
    private <T> void invokeCreateMethods(Object instance, BeanDefinition<T> definition) {
        if (!hasCreateMethods(definition)) {
            return;
        }

        List<Method> methods = definition.getMethodsOnCreate();
        for (Method method : methods) {
            // Create callbacks run in list order.
            MethodUtils.invoke(method, instance);
        }
    }

    /**
     * 触发Bean销毁回调函数
     *
     * @param instance   Bean实例
     * @param definition Bean定义
     * @param <T>        实例泛型，决定获取Bean实例的类型
     */
    private <T> void invokeDestroyMethods(Object instance, BeanDefinition<T> definition) {
        if (!hasDestroyMethods(definition)) {
            return;
        }

        List<Method> methods = definition.getMethodsOnDestroy();
        // Destroy callbacks run in reverse list order, e.g. [a, b, c] is called as c, b, a.
        for (int i = methods.size() - 1; i >= 0; i--) {
            MethodUtils.invoke(methods.get(i), instance);
        }
    }

    /**
     * 判断Bean定义中是否包含生命周期调用函数
     *
     * @param definition Bean定义
     * @return true：包含，false：不包含
     */
    private boolean hasLifecycleMethods(BeanDefinition<?> definition) {
        return hasCreateMethods(definition) || hasDestroyMethods(definition);
    }

    /**
     * 判断Bean定义中是否包含Bean生效调用函数
     *
     * @param definition Bean定义
     * @return true：包含，false：不包含
     */
    private boolean hasCreateMethods(BeanDefinition<?> definition) {
        List<Method> methods = definition.getMethodsOnCreate();
        // A null list and an empty list both mean no callbacks.
        return (methods != null && !methods.isEmpty());
    }

    /**
     * 判断Bean定义中是否包含Bean失效调用函数
     *
     * @param definition Bean定义
     * @return true：包含，false：不包含
     */
    private boolean hasDestroyMethods(BeanDefinition<?> definition) {
        List<Method> methods = definition.getMethodsOnDestroy();
        return (methods != null && !methods.isEmpty());
    }

    /**
     * 检查Bean实例是否已经失效
     *
     * @param wrapper Bean实例包装类
     * @return true：是，false：不是
     */
    private boolean isExpired(InstanceWrapper<?> wrapper) {
        // 如果没有设置过期时间，永远不过期
        if (!hasExpiry(wrapper.definition)) {
            return false;
        }

        // 决定要不要杀死实例
        long endTime = wrapper.lastAccessTime + wrapper.definition.getAge() * 1000L;
        // Example: age 60 and last access at time T gives endTime T + 60000 ms; with a 5 second
        // sweep the instance is dropped up to 5 seconds after that. The 1000L keeps the product in
        // long arithmetic.
        return System.currentTimeMillis() >= endTime;
    }

    /**
     * 判断Bean定义中是否限制了生存周期
     *
     * @param definition Bean定义
     * @return true：包含，false：不包含
     */
    private boolean hasExpiry(BeanDefinition definition) {
        // Age -1 (SINGLETON and DEFAULT_AGE) never expires; age 0 would expire at once, but
        // prototypes are never stored.
        return definition.getAge() >= 0;
    }

    /**
     * 检查容器中实例状态
     * 返回文字描述
     *
     * @return 容器中实例状态文字描述
     */
    private String describeInstances() {
        int alive = 0;
        int waitingForGC = 0;
        int recycled = 0;
        for (Entry<Class<?>, InstanceWrapper<?>> entry : instances.entrySet()) {
            InstanceWrapper<?> instance = entry.getValue();
            // Read without the wrapper lock, so the counts are only a snapshot for the log line.
            if (instance.instance != null) {
                alive++;
            } else if (instance.weakReference.get() != null) {
                // Strong reference dropped but the object not yet collected, so getInstance could
                // still revive it.
                waitingForGC++;
            } else {
                recycled++;
            }
        }
        return MessageFormat.format("alive：{0}, waitingForGC：{1}, recycled：{2}", alive, waitingForGC, recycled);
    }

    /**
     * 实例包装类
     * 用来保存一个Bean实例相关信息
     * @param <T> 泛型，定义为Bean实例的类型
     */
    static class InstanceWrapper<T> {
        private long lastAccessTime;
        private WeakReference<T> weakReference;
        private T instance;
        private BeanDefinition<T> definition;

        /**
         * Only the enclosing container creates wrappers and reads their fields directly.
         */
        private InstanceWrapper() {}
    }

}
