package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.core.VSimStatus;

/**
 * VSIM state API: reads the state kept by {@link VSimStatus}.
 */
public class VSimStateApiImpl implements VSimStateApi {
    @Override
    public boolean isVSimServiceRunning() {
        return VSimStatus.isVSimServiceRunning();
    }

    @Override
    public boolean isOpening() {
        return VSimStatus.isOpening();
    }

    @Override
    public boolean isOverseas() {
        return VSimStatus.isOverseas();
    }
}
