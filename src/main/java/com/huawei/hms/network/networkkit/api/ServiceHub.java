package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Service hub runtime. On first use it loads the ServiceHubRegistry of the servicehub core package by
 * reflection, runs its register() and reads its infoList (the HubInfo classes, {@link ServiceHubInfo}). Each HubInfo
 * is loaded on its own, so an entry whose class can not be loaded is skipped and the rest still work.
 * {@link #getAll(Class)} answers the implementations registered under a group, in registration order.
 */
public final class ServiceHub {
    private static final String TAG = "ServiceHub";

    private static final String REGISTRY_PACKAGE = "com.huawei.skytone.servicehub.core";

    private static final String REGISTRY_NAME = "ServiceHubRegistry";

    private static final String REGISTER_METHOD = "register";

    private static final String INFO_LIST_FIELD = "infoList";

    private static final Object LOCK = new Object();

    private static final List<ServiceHubInfo> INFOS = new ArrayList<>();

    private static final Map<Class<?>, Object> SINGLETONS = new ConcurrentHashMap<>();

    private static volatile boolean loaded = false;

    private ServiceHub() {
    }

    /**
     * Every implementation registered under the group; singleton entries always give the same instance,
     * the others a new one per call. An entry that fails to create is logged and left out.
     *
     * @param group the group (interface) type
     * @param <T> group type
     * @return the implementations, in registration order
     */
    public static <T> Stream<T> getAll(Class<T> group) {
        return matched(group).stream().map(info -> create(info, group)).filter(Objects::nonNull);
    }

    private static List<ServiceHubInfo> matched(Class<?> group) {
        ensureLoaded();
        List<ServiceHubInfo> matched = new ArrayList<>();
        synchronized (LOCK) {
            for (ServiceHubInfo info : INFOS) {
                if (group != null && group.equals(info.getGroup())) {
                    matched.add(info);
                }
            }
        }
        return matched;
    }

    /**
     * Adds a HubInfo class to the hub; a class already added is ignored.
     *
     * @param infoClass the HubInfo class
     * @return true when the entry was added
     */
    static boolean register(Class<?> infoClass) {
        ServiceHubInfo info;
        try {
            Constructor<?> constructor = infoClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            info = (ServiceHubInfo) constructor.newInstance();
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            Logger.e(TAG, "skip hub info " + infoClass.getName() + ": " + e.getClass().getSimpleName());
            return false;
        }
        synchronized (LOCK) {
            for (ServiceHubInfo one : INFOS) {
                if (one.getClass().equals(infoClass)) {
                    return false;
                }
            }
            INFOS.add(info);
        }
        return true;
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        synchronized (LOCK) {
            if (loaded) {
                return;
            }
            loaded = true;
            List<?> infoList;
            try {
                Class<?> registryClass = Class.forName(REGISTRY_PACKAGE + "." + REGISTRY_NAME);
                Object registry = registryClass.getDeclaredConstructor().newInstance();
                Method register = registryClass.getDeclaredMethod(REGISTER_METHOD);
                register.invoke(registry);
                Field field = registryClass.getField(INFO_LIST_FIELD);
                infoList = (List<?>) field.get(registry);
            } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
                Logger.e(TAG, "load service hub registry failed: " + e.getClass().getSimpleName());
                return;
            }
            int count = 0;
            for (Object one : infoList) {
                if (one instanceof Class && register((Class<?>) one)) {
                    count++;
                }
            }
            Logger.i(TAG, "service hub loaded, entries: " + count + "/" + infoList.size());
        }
    }

    private static <T> T create(ServiceHubInfo info, Class<T> group) {
        Class<?> impl = info.getImpl();
        try {
            if (!info.isSingleton()) {
                return group.cast(newInstance(info));
            }
            Object instance = SINGLETONS.get(impl);
            if (instance == null) {
                synchronized (SINGLETONS) {
                    instance = SINGLETONS.get(impl);
                    if (instance == null) {
                        instance = newInstance(info);
                        SINGLETONS.put(impl, instance);
                    }
                }
            }
            return group.cast(instance);
        } catch (RuntimeException | LinkageError e) {
            Logger.e(TAG, "create " + (impl == null ? "null" : impl.getName()) + " failed: "
                + e.getClass().getSimpleName());
            return null;
        }
    }

    private static Object newInstance(ServiceHubInfo info) {
        Class<? extends Supplier> creator = info.getCreator();
        Supplier<?> supplier;
        if (creator == null || DefaultHubCreator.class.equals(creator)) {
            supplier = new DefaultHubCreator(info.getImpl());
        } else {
            try {
                Constructor<? extends Supplier> constructor = creator.getDeclaredConstructor();
                constructor.setAccessible(true);
                supplier = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new ServiceHubRuntimeException("can not create creator " + creator.getName(), e);
            }
        }
        Object instance = supplier.get();
        if (instance == null) {
            throw new ServiceHubRuntimeException("creator gave null for " + info.getImpl());
        }
        return instance;
    }
}
