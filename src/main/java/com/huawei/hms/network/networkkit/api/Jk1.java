package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the VSIM state API.
 */
public interface Jk1 {
    /**
     * @return true while the VSIM service runs
     */
    boolean a();

    /**
     * @return true while the VSIM is being opened
     */
    boolean b();

    /**
     * @return true while the device is abroad
     */
    boolean c();
}
