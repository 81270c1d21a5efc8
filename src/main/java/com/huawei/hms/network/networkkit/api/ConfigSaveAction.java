package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;

/**
 * Change applied to a configuration before the configurable service stores it.
 *
 * @param <T> configuration type
 */
public interface ConfigSaveAction<T extends IConfigurable> extends SaveAction<T> {
    /**
     * Changes the configuration.
     */
    void change(T config);

    @Override
    default void onSaveAction(T config) {
        change(config);
    }
}
