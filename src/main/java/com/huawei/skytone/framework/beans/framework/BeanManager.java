/*
 * Global entry point that hands out bean instances and caches bean definitions per class. getBean
 * first asks the container; on a miss it locks the Class object, checks again, resolves the
 * definition, creates the instance through the utility classes and stores it in the container,
 * which ignores prototypes. Definitions are resolved once and kept for the life of the single
 * manager, which the Holder interface creates lazily.
 */
package com.huawei.skytone.framework.beans.framework;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.config.BeanConfig;
import com.huawei.skytone.framework.beans.utils.BeanCreationUtils;
import com.huawei.skytone.framework.beans.utils.BeanDefinitionUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bean管理器，用来产出Bean实例
 *
 */
public class BeanManager {

    /**
     * 标识
     */
    private static final String TAG = BeanConfig.TAG + "BeanManager";

    /**
     * 这个类采用懒汉单例模式实现
     */
    public static BeanManager getInstance() {
        // Holder's field is initialised on first access, and JVM class initialisation guarantees
        // it runs once.
        return Holder.instance;
    }

    /**
     * Bean存放容器
     */
    private final BeanContainer container;

    /**
     * 这个类中使用一个缓存MAP来保存类与Bean定义的映射关系，用来提升获取Bean的效率
     * 使用ConcurrentMap是为了保证线程安全
     */
    private final Map<Class, BeanDefinition<?>> definitions = new ConcurrentHashMap<>();

    /**
     * 构造函数，初始化容器
     */
    private BeanManager() {
        container = new BeanContainer();
    }

    /**
     * 根据Bean定义获取Bean实例
     * @param clazz 需要返回的Bean实例的定义Class
     * @param <T> Bean的泛型，定义为获取到的Bean实例的类型
     * @return 指定类型的Bean实例
     */
    public <T> T getBean(Class<T> clazz) {
        // Lock-free fast path for beans already cached.
        T t = container.getInstance(clazz);
        if (t != null) {
            // 如果已经被实例化，直接返回
            return t;
        }

        // Locking the Class object means concurrent first requests for one class create a single
        // instance, while different classes do not block each other.
        synchronized (clazz) {
            t = container.getInstance(clazz);
            if (t != null) {
                // 如果被别的线程实例化了，直接返回
                return t;
            }

            // 如果没有被别的线程实例化，由当前线程实例化，先获取定义
            BeanDefinition<T> definition = getBeanDefinition(clazz);

            // 然后创建Bean实例
            t = BeanCreationUtils.create(clazz, definition);
            if (t == null) {
                Logger.e(TAG, "Unable to create instance from '" + clazz.getName() + "'. Please check!");
            } else {
                // Prototype beans are not stored, so every getBean for them repeats the creation
                // path.
                container.addInstance(t, definition);
            }

            // Returns null when creation failed; callers must handle that.
            return t;
        }
    }

    /**
     * 根据类获取Bean定义
     * 会从缓存中获取，如果缓存中没有的话，会初始化一个，然后保存
     * @param clazz 要获取定义的类
     * @param <T> Bean的泛型，定义为获取到的Bean定义的类型
     * @return 指定类的Bean定义
     */
    public <T> BeanDefinition<T> getBeanDefinition(Class<T> clazz) {
        // Not locked, so two first calls can both resolve a definition and the later put wins.
        BeanDefinition definition = definitions.get(clazz);
        if (definition != null) {
            return definition;
        }

        Logger.d(TAG, "Resolve definition from class '" + clazz.getName() + "'");
        // 从类创建
        definition = BeanDefinitionUtils.getDefinitionFromClass(clazz);
        definitions.put(clazz, definition);
        return definition;
    }

    /**
     * 获取目前管理的所有Bean实例定义
     * @return 所有的Bean定义
     */
    Map<Class, BeanDefinition<?>> getAllBeanDefinition() {
        // Returns the live map itself, so later resolutions show up in it.
        return definitions;
    }

    /**
     * 实例化一个Bean管理器全局唯一实例
     * 利用内部类首次被访问时才加载的特性实现懒加载
     */
    interface Holder {
        /**
         * 持有全局唯一的实例
         */
        BeanManager instance = new BeanManager();
    }
}
