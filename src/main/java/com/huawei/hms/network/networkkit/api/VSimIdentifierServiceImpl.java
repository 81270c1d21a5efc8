package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.core.VSimStatus;

/**
 * VSIM identifier service: the identifiers of the current VSIM kept by {@link VSimStatus}.
 */
public class VSimIdentifierServiceImpl implements VSimIdentifierService {
    @Override
    public String getImsi() {
        return VSimStatus.getImsi();
    }

    @Override
    public String getSmid() {
        return VSimStatus.getSmid();
    }
}
