package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

import java.lang.reflect.Constructor;
import java.util.function.Supplier;

/**
 * Default service hub creator: builds the implementation through its no-argument constructor (which may
 * be private).
 */
public class DefaultHubCreator implements Supplier<Object> {
    private final Class<?> implClass;

    public DefaultHubCreator() {
        this(null);
    }

    public DefaultHubCreator(Class<?> implClass) {
        this.implClass = implClass;
    }

    @Override
    public Object get() {
        if (implClass == null) {
            throw new ServiceHubRuntimeException("DefaultHubCreator: no implementation class given");
        }
        try {
            Constructor<?> constructor = implClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ServiceHubRuntimeException("DefaultHubCreator: can not create " + implClass.getName(), e);
        }
    }
}
