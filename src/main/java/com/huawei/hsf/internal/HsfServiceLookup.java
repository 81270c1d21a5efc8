/*
 * Gives AbstractPendingResult the connection state and a lookup of a service by name.
 */
package com.huawei.hsf.internal;

public interface HsfServiceLookup {

    HsfService getService(String serviceName);

    boolean isConnected();
}
