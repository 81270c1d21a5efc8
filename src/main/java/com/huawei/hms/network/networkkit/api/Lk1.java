package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.core.VSimStatus;

/**
 * VSIM state API: reads the state kept by {@link VSimStatus}.
 */
public class Lk1 implements Jk1 {
    @Override
    public boolean a() {
        // Reads VSimStatus on every call; nothing is cached here, so two calls may give different
        // answers.
        return VSimStatus.isVSimServiceRunning();
    }

    @Override
    public boolean b() {
        return VSimStatus.isOpening();
    }

    @Override
    public boolean c() {
        return VSimStatus.isOverseas();
    }
}
