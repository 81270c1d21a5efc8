/*
 * No-op VSimSer implementation: reports virtual SIM status as 0 and ignores every broadcast
 * intent.
 */
package com.huawei.android.vsim.core;

import android.content.Intent;

import com.huawei.skytone.service.vsim.VSimSer;

public class VSimSerNullImpl implements VSimSer {
    @Override
    public int getVSimStatus() {
        return 0;
    }

    @Override
    public void handleBroadcast(Intent intent) {
    }
}
