package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.processresident.ProcessResidentIntent;

import java.time.LocalDate;

/**
 * Resident counter: keeps today's resident time in its own store (the day, the time used that day and
 * the start of the running stint, so every instance the hub hands out agrees); a new day starts from
 * zero. A limited intent may run while today's time is under the daily
 * limit ({@link ResidentParamService#getRemainingTime()}).
 */
public class ResidentCounterServiceImpl implements ResidentCounterService {
    private static final String TAG = "ResidentCounter";

    private static final String SP_NAME = "resident_counter";

    private static final String KEY_DAY = "day";

    private static final String KEY_USED = "used";

    private static final String KEY_STINT_START = "stint_start";

    private final BaseSpManager sp = new BaseSpManager(SP_NAME);

    @Override
    public synchronized void onResidentEnd() {
        long stintStart = sp.getLong(KEY_STINT_START, 0L);
        if (stintStart <= 0L) {
            return;
        }
        long elapsed = Math.max(0L, System.currentTimeMillis() - stintStart);
        long used = usedToday() + elapsed;
        sp.putLongSync(KEY_DAY, LocalDate.now().toEpochDay());
        sp.putLongSync(KEY_USED, used);
        sp.putLongSync(KEY_STINT_START, 0L);
        Logger.i(TAG, "resident stint ended, today used: " + used);
    }

    @Override
    public boolean isAllowResident(ProcessResidentIntent intent) {
        if (intent.isIgnoreTimeLimit()) {
            return true;
        }
        return ResidentParamService.get().getRemainingTime() > 0L;
    }

    @Override
    public synchronized void onIntentExecuted(ProcessResidentIntent intent, boolean isUpdate) {
        if (sp.getLong(KEY_STINT_START, 0L) <= 0L) {
            sp.putLongSync(KEY_STINT_START, System.currentTimeMillis());
            Logger.i(TAG, "resident stint started by " + intent.getFrom() + ", update: " + isUpdate);
        }
    }

    @Override
    public synchronized long getTodayResidentTime() {
        long stintStart = sp.getLong(KEY_STINT_START, 0L);
        long running = stintStart > 0L ? Math.max(0L, System.currentTimeMillis() - stintStart) : 0L;
        return usedToday() + running;
    }

    private long usedToday() {
        if (sp.getLong(KEY_DAY, -1L) != LocalDate.now().toEpochDay()) {
            return 0L;
        }
        return sp.getLong(KEY_USED, 0L);
    }
}
