package com.huawei.skytone.framework.config.interf;

/**
 * Return the configuration items to save interface
 *
 */
public interface SaveAction<T extends IConfigurable> {

    /**
     * Return the configuration items to save
     *
     * @param config the configuration items to save
     */
    void onSaveAction(T config);
}
