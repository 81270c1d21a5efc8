package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.core.VSimStatus;

/**
 * VSIM network API: the network state kept by {@link VSimStatus}.
 */
public class VSimNetworkApiImpl implements VSimNetworkApi {
    @Override
    public int getNetworkType() {
        return VSimStatus.getNetworkType();
    }

    @Override
    public int getLastDataRegState() {
        return VSimStatus.getLastDataRegState();
    }
}
