package com.huawei.android.vsim.processresident;

import androidx.annotation.NonNull;

import com.huawei.hms.network.networkkit.api.ResidentService;
import com.huawei.skytone.processresident.ProcessResidentIntent;

/**
 * Resident service of the hub (group ResidentService) used from EMUI 11 on: every request goes to the resident
 * hive service of the main process.
 */
public class LeftTimeCloseMgr implements ResidentService {
    @Override
    public void weaveIn(@NonNull ProcessResidentIntent intent) {
        ResidentHiveService.get().weaveIn(intent);
    }

    @Override
    public boolean hasResidentIntent(@NonNull String source) {
        return ResidentHiveService.get().hasResidentIntent(source);
    }

    @Override
    public void moveOut(@NonNull String source) {
        ResidentHiveService.get().moveOut(source);
    }
}
