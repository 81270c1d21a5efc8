package com.huawei.hms.network.networkkit.api;

import java.util.function.Supplier;

/**
 * Service hub entry (base of every *HubInfo): the group (interface) an implementation belongs to, the
 * implementation class, the factory that creates it, and whether one instance is shared.
 */
public abstract class ServiceHubInfo {
    /**
     * Interface or group type the implementation is registered under.
     */
    protected Class<?> group;

    /**
     * Implementation class.
     */
    protected Class<?> impl;

    /**
     * Factory class; {@link DefaultHubCreator} means "construct impl with its no-argument constructor".
     */
    protected Class<? extends Supplier> creator = DefaultHubCreator.class;

    /**
     * Whether the hub keeps and returns one instance.
     */
    protected boolean isSingleton;

    public Class<?> getGroup() {
        return group;
    }

    public Class<?> getImpl() {
        return impl;
    }

    public Class<? extends Supplier> getCreator() {
        return creator;
    }

    public boolean isSingleton() {
        return isSingleton;
    }
}
