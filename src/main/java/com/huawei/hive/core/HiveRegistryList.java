package com.huawei.hive.core;

import java.util.ArrayList;

/**
 * The descriptor classes a Hive registry lists in its register(); Hive creates one descriptor per entry.
 */
public class HiveRegistryList extends ArrayList<Class> {
    private static final long serialVersionUID = 1L;

    private final transient Object registry;

    public HiveRegistryList(Object registry) {
        this.registry = registry;
    }

    /**
     * Adds the class once; a repeated add is ignored.
     */
    @Override
    public boolean add(Class descClass) {
        if (descClass == null || contains(descClass)) {
            return false;
        }
        return super.add(descClass);
    }

    public Object getRegistry() {
        return registry;
    }
}
