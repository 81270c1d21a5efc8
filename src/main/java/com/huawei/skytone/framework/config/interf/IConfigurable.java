package com.huawei.skytone.framework.config.interf;

/**
 * Used for interface configuration information
 *
 */
public interface IConfigurable extends Cloneable {
    /**
     * Get a copy of the configuration object
     *
     * @return copy of the configuration object
     */
    IConfigurable getClone();
}
