/*
 * Subclasses attach their event handlers to a supplied Dispatcher.
 */
package com.huawei.hicloud.framework.event;

public abstract class Flow {
    public abstract void register(Dispatcher dispatcher);
}
