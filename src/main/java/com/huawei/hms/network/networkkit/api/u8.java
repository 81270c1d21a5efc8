package com.huawei.hms.network.networkkit.api;

/**
 * Connection listener of the awareness service client {@link r8}.
 */
public interface u8 {
    /**
     * The awareness service is disconnected.
     */
    void a();

    /**
     * The awareness service is connected.
     */
    void b();
}
