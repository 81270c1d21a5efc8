package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the VSIM identifier service.
 */
public interface U70 {
    /**
     * @return IMSI of the current VSIM
     */
    String a();

    /**
     * @return SMID of the current VSIM
     */
    String b();
}
