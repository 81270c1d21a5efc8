/*
 * Stores configuration strings in a named shared-preference store by forwarding put, get and
 * clear, with the key unchanged, to one manager built in the constructor.
 */
package com.huawei.skytone.framework.config.model;

import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.config.interf.IPersistable;

/**
 * sp implementation
 *
 */
public class PersistableSpImpl implements IPersistable {
    private PersistableSpManager spManager;

    public PersistableSpImpl(String spName) {
        this.spManager = new PersistableSpManager(spName);
    }

    @Override
    public void put(String key, String value) {
        spManager.putStringSync(key, value);
    }

    @Override
    public String get(String key, String defValue) {
        // The manager's getString decides when defValue comes back; this class does no default
        // handling of its own.
        return spManager.getString(key, defValue);
    }

    @Override
    public void clear(String key) {
        spManager.remove(key);
    }

    /**
     * Adds no members; its constructor passes the store name and a fixed true flag to the
     * BaseSpManager constructor.
     */
    static class PersistableSpManager extends BaseSpManager {
        /**
         * Constructor
         *
         * @param spName spname
         */
        PersistableSpManager(String spName) {
            super(spName,true);
        }
    }
}
