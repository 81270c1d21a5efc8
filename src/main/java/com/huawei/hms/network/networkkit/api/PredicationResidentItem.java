package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import java.util.concurrent.TimeUnit;

/**
 * Resident item of the predication: while an outbound predication is held, it asks to keep the process
 * resident, and runs the predication check at each resident check. It never makes residence
 * unavailable.
 */
public class PredicationResidentItem implements ResidentItem {
    private static final String TAG = "PredicationResidentItem";

    /**
     * Asked at a time; the item is asked again at each evaluation while a predication is held.
     */
    private static final long RESIDENT_DURATION = TimeUnit.MINUTES.toMillis(30);

    @Override
    public void onResidentEnd() {
        LogX.d(TAG, "resident end");
    }

    @Override
    public void onResidentBegin() {
        LogX.d(TAG, "resident begin");
    }

    @Override
    public boolean needsResident() {
        return isNeeded();
    }

    @Override
    public ProcessResidentIntent getResidentIntent() {
        ProcessResidentIntent intent = new ProcessResidentIntent().setSource(TAG);
        if (!isNeeded()) {
            return intent.setIntent(ProcessResidentIntent.ResidentIntent.NO_NEED);
        }
        return intent.setIntent(ProcessResidentIntent.ResidentIntent.NEED).setDuration(RESIDENT_DURATION);
    }

    @Override
    public void onResidentCheck() {
        Hive.INST.routeLocal(LocalPredicationService.class).onCheckTimeUp();
    }

    private static boolean isNeeded() {
        return !ArrayUtils.isEmpty(Hive.INST.routeLocal(LocalPredicationService.class).getPredicationSet());
    }
}
