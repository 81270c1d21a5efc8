package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the VSIM identifier service.
 */
public interface VSimIdentifierService {
    /**
     * @return IMSI of the current VSIM
     */
    String getImsi();

    /**
     * @return SMID of the current VSIM
     */
    String getSmid();
}
