/*
 * Resolves an IRoutable sub-interface to one shared implementation object. route reads the class
 * name from the interface's @Routable annotation, instantiates it by reflection, checks its type
 * and caches it in a map keyed by the interface. The manager itself is a lazily created singleton
 * reached through getInst or getInstance, and getRoutable forwards to route. Failures surface as
 * SkytoneFwkException and nothing is cached for them, so a later call tries again.
 */
package com.huawei.skytone.framework.router.factory;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.SkytoneFwkException;
import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Routable管理类，访问{@link IRoutable}的接口类对应的实现类，通过单例管理。
 *
 */
@Deprecated
public final class RoutableManager {
    private RoutableManager() {

    }

    /**
     * 单例创建类
     */
    static class Holder {
        /**
         * Created by the JVM when Holder is first initialized, which happens on the first getInst
         * call; this gives lazy, thread-safe construction without an explicit lock.
         */
        private static final RoutableManager instance = new RoutableManager();

        private Holder() {

        }
    }

    /**
     * 获取单例对象
     * @return RoutableManager对象
     */
    public static RoutableManager getInst() {
        return Holder.instance;
    }

    /**
     * key:IRoutable子接口Class类型
     * value:该子接口@Routable注解中impl所指定实现类的实例对象
     */
    private final ConcurrentHashMap<Class<? extends IRoutable>,IRoutable> routableMap = new ConcurrentHashMap<>();

    /**
     * 获取IRoutable子接口的实例对象，获取的方式包括:
     * <p>
     * 1.如果已经缓存了需要访问的Routable实例对象，则直接返回。
     * 2.否则根据接口上@Routable注解中impl指定的实现类全路径名反射创建实例并缓存；
     *   接口没有注解、impl为空、实现类不存在、无法创建或不是该接口的实现时，抛出异常。
     * @param interfaceClass 接口类
     * @param <T> 继承自IRoutable接口，定义为泛型
     * @return IRoutable子接口的实现类实例
     *
     */
    public <T extends IRoutable> T route (final @NonNull Class<T> interfaceClass) {
        // Locking on the Class object serializes lookups per interface, so two threads asking for
        // the same interface cannot both miss the cache and build two instances, while different
        // interfaces proceed in parallel.
        synchronized (interfaceClass) {
            IRoutable routable = routableMap.get(interfaceClass);
            if (null != routable) {
                return (T) routable;
            }
            if (!interfaceClass.isAnnotationPresent(Routable.class)) {
                //目标interfaceClass没有@Routable注解
                throw new SkytoneFwkException("Input class is not Routable!");
            }
            Routable annotation = (interfaceClass.getAnnotation(Routable.class));
            //接口实现类名称
            String implClassName = annotation.impl();
            if (TextUtils.isEmpty(implClassName)) {
                //implClassName为空
                throw new SkytoneFwkException("RoutableImpl of class: " + interfaceClass.getSimpleName() + " is empty!");
            }
            //根据接口实现类全路径名称，反射出实例对象
            try {
                // The implementation class needs an accessible no-argument constructor; an
                // exception thrown by that constructor is not one of the three caught below.
                Object objImpl = Class.forName(implClassName).newInstance();
                // The type is checked before caching, which is what makes the unchecked casts to T
                // here and on cache hits hold.
                if(!interfaceClass.isInstance(objImpl)) {
                    throw new SkytoneFwkException("RoutableImpl class: " + implClassName + " is not a " + interfaceClass.getSimpleName() + "!");
                }
                IRoutable routableImpl = (IRoutable) objImpl;
                routableMap.put(interfaceClass, routableImpl);
                return (T) routableImpl;
            } catch (InstantiationException e) {
                throw new SkytoneFwkException("InstantiationException occurred while creating Class " +interfaceClass.getSimpleName());
            } catch (IllegalAccessException e) {
                throw new SkytoneFwkException("IllegalAccessException occurred while creating Class " +interfaceClass.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new SkytoneFwkException("RoutableImpl class: " + implClassName + " does not exist!");
            }
        }

    }

    /**
     * Same as {@link #getInst()}.
     */
    public static RoutableManager getInstance() {
        return getInst();
    }

    /**
     * Same as {@link #route(Class)}.
     */
    public <T extends IRoutable> T getRoutable(final @NonNull Class<T> interfaceClass) {
        return route(interfaceClass);
    }
}
