/*
 * Keeps service descriptors keyed by the requested service interface and creates at most one
 * cached implementation per interface on first request. addServiceDesc fills descMap; get checks
 * serviceMap, otherwise reads the descriptor, runs the initializers named on the implementation's
 * HiveService annotation, instantiates the implementation by reflection, checks its type and
 * caches it. getEventHandler builds a new handler from the same descriptor on each call, and
 * getAllSubscribeService scans every descriptor for subscribers of an event type. A descriptor
 * must be added before get or getEventHandler is called for that class, otherwise both throw
 * HiveRuntimeException.
 */
package com.huawei.hive.core.implholder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.exp.HiveRuntimeException;
import com.huawei.hive.schema.HiveEvent;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hive.service.EventHandler;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hive.service.ServiceInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The type Impl holder.
 *
 */
public class ImplHolder {

    /**
     * Written only by get, after the new instance has passed the type check; later calls for the
     * same class return this instance.
     */
    private final ConcurrentHashMap<Class<? extends IBaseHiveService>, IBaseHiveService> serviceMap = new ConcurrentHashMap<>();
    /**
     * A second addServiceDesc for the same class replaces the descriptor, but an instance already
     * cached in serviceMap stays and keeps being returned.
     */
    private final ConcurrentHashMap<Class<? extends IBaseHiveService>, ServiceDesc> descMap = new ConcurrentHashMap<>();


    /**
     * Gets the impl.
     *
     * @param <T>   the type parameter
     * @param clazz the clazz
     * @return the impl
     */
    @NonNull
    public <T extends IBaseHiveService> T get(@NonNull Class<T> clazz) {
        // Locking on the Class object makes check, create and cache one step per requested type,
        // so two threads cannot create two instances; requests for different types do not block
        // each other.
        synchronized (clazz) {
            if (serviceMap.containsKey(clazz)) {
                return (T) serviceMap.get(clazz);
            }
            ServiceDesc serviceDesc = descMap.get(clazz);
            if (serviceDesc == null) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH, "No ServiceDesc found for class %s!", clazz.getCanonicalName()));
            }
            // The implementation class comes from the descriptor, not from clazz, which is usually
            // an interface that cannot be instantiated.
            Class implClass = serviceDesc.getImpl();

            try {
                // Initializers run before the implementation is constructed and only on a cache
                // miss, so they run again on a later call if creation failed after them.
                tryInitialize(serviceDesc);

                // Needs an accessible no-argument constructor; otherwise one of the catch blocks
                // below turns the failure into HiveRuntimeException.
                Object object = implClass.newInstance();
                // Rejects a descriptor whose implementation does not implement the requested type;
                // nothing is cached in that case.
                if (clazz.isInstance(object)) {
                    IBaseHiveService service = (IBaseHiveService) object;
                    serviceMap.put(clazz, service);
                    return (T) service;
                } else {
                    throw new HiveRuntimeException("Hivable class: " + implClass.getSimpleName() + " is not a " + clazz.getSimpleName() + "!");
                }
            } catch (InstantiationException e) {
                throw new HiveRuntimeException("InstantiationException occurred while creating Class " + clazz.getSimpleName());
            } catch (IllegalAccessException e) {
                throw new HiveRuntimeException("IllegalAccessException occurred while creating Class " + clazz.getSimpleName());
            }
        }
    }


    private <T extends IBaseHiveService> void tryInitialize(@NonNull ServiceDesc desc) {
        // Implementation classes without the annotation are created with no initialization step.
        if (desc.getImpl().isAnnotationPresent(HiveService.class)) {
            HiveService hiveService = desc.getImpl().getAnnotation(HiveService.class);
            try {
                // Each listed initializer is created new and run in array order; an exception from
                // one stops the ones after it.
                for (Class initializerClass : hiveService.initializers()) {
                    ServiceInitializer initializer = ((ServiceInitializer) initializerClass.newInstance());
                    initializer.init();
                }
            } catch (InstantiationException e) {
                throw new HiveRuntimeException("InstantiationException occurred while creating Class " + desc.getFrom().getSimpleName());
            } catch (IllegalAccessException e) {
                throw new HiveRuntimeException("IllegalAccessException occurred while creating Class " + desc.getFrom().getSimpleName());
            }
        }
    }


    public <T extends IBaseHiveService> EventHandler getEventHandler(@NonNull Class<T> type) {
        // Takes the same per-class lock as get, so handler creation waits while that service is
        // being created.
        synchronized (type) {
            ServiceDesc desc = getDesc(type);
            if (desc == null) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH, "No service desc found for service-->%s", type.getSimpleName()));
            }

            try {
                // Returns a new handler on each call; nothing here caches it.
                return (EventHandler) desc.getEventHandler().newInstance();
            } catch (IllegalAccessException e) {
                throw new HiveRuntimeException(e.getMessage());
            } catch (InstantiationException e) {
                throw new HiveRuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Gets the service desc.
     *
     * @param <T>   the type parameter
     * @param clazz the clazz
     * @return the desc
     */
    @Nullable
    public <T extends IBaseHiveService> ServiceDesc getDesc(@NonNull Class<T> clazz) {
        return descMap.get(clazz);
    }

    /**
     * Add service desc.
     *
     * @param <T1>        the type parameter
     * @param <T2>        the type parameter
     * @param desireClazz the desire clazz
     * @param serviceDesc the service desc
     */
    public <T1 extends IBaseHiveService, T2 extends ServiceDesc> void addServiceDesc(Class<T1> desireClazz, T2 serviceDesc) {
        if (desireClazz == null || serviceDesc == null) {
            throw new HiveRuntimeException("Input class/serviceDesc is null!");
        }
        descMap.put(desireClazz, serviceDesc);
    }

    public List<ServiceDesc> getAllSubscribeService(@NonNull HiveEvent event) {
        List<ServiceDesc> result = new ArrayList<>();
        for (Map.Entry<Class<? extends IBaseHiveService>, ServiceDesc> entry : descMap.entrySet()) {
            ServiceDesc desc = entry.getValue();
            SubscribeInfo info = desc.getSubscribeInfo();
            // Descriptors whose subscribe info is exactly the base SubscribeInfo class are
            // skipped, so only subclass instances are asked for their subscribers.
            if (info.getClass().equals(SubscribeInfo.class)) {
                continue;
            }
            // A descriptor matches when its subscriber map has the event's type as a key; the
            // result follows descMap's iteration order.
            if (info.getSubscribers().containsKey(event.getEventType())) {
                result.add(desc);
            }
        }
        return result;
    }


}
