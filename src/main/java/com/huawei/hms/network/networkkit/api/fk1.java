package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.core.VSimStatus;

/**
 * VSIM network API: the network state kept by {@link VSimStatus}.
 */
public class fk1 implements dk1 {
    @Override
    public int a() {
        // Read from VSimStatus on every call and never cached here.
        return VSimStatus.getNetworkType();
    }

    @Override
    public int b() {
        return VSimStatus.getLastDataRegState();
    }
}
