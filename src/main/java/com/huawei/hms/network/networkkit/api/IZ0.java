package com.huawei.hms.network.networkkit.api;

import java.util.ArrayList;

/**
 * The list of HubInfo classes a service hub registry fills in its register().
 */
public class IZ0 extends ArrayList<Class<? extends D30>> {
    private static final long serialVersionUID = 1L;

    private final transient Object registry;

    public IZ0(Object registry) {
        this.registry = registry;
    }

    /**
     * Adds the class once; a repeated add is ignored.
     */
    @Override
    public boolean add(Class<? extends D30> infoClass) {
        if (infoClass == null || contains(infoClass)) {
            return false;
        }
        return super.add(infoClass);
    }

    public Object getRegistry() {
        return registry;
    }
}
