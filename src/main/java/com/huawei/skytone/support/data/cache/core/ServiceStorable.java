package com.huawei.skytone.support.data.cache.core;

import com.huawei.skytone.framework.ability.persistance.Storable;

/**
 * Cache data of a server reply that carries the reply's result code; 0 means success.
 */
public abstract class ServiceStorable implements Storable {
    private static final long serialVersionUID = -2853371915524381276L;

    /**
     * This is 0, which reads as success, until setCode is called, so an unset code is treated as a
     * successful reply.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
