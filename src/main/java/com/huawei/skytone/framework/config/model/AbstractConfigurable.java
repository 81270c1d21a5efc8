package com.huawei.skytone.framework.config.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;

/**
 * Base of the configuration beans kept by the ConfigurableFactory: plain fields, stored as json, handed
 * out as clones.
 */
public abstract class AbstractConfigurable implements IConfigurable {
    private static final String TAG = "AbstractConfigurable";

    /**
     * A shallow copy of this configuration; null when it can not be copied.
     */
    @Override
    public IConfigurable getClone() {
        try {
            // Shallow: collection and object fields stay shared with the cached instance, so
            // changing them in place also changes the cache.
            return (IConfigurable) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e(TAG, "getClone failed: " + getClass().getSimpleName());
            // Null makes ConfigurableFactory hand out the cached instance itself.
            return null;
        }
    }
}
