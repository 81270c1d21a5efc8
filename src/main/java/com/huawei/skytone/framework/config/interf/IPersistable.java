package com.huawei.skytone.framework.config.interf;

/**
 * The configuration file data persistence
 *
 */
public interface IPersistable {

    /**
     * Data persistence
     *
     * @param name string
     * @param value string
     */
    void put(String name, String value);

    /**
     * The data access
     *
     * @param name string
     * @param defValue string
     * @return stored value, or defValue.
     */
    String get(String name, String defValue);

    /**
     * Resource clearance
     *
     * @param name string
     */
    void clear(String name);
}
