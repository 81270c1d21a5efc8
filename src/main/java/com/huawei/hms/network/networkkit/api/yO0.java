package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.processresident.ProcessResidentIntent;

import java.time.LocalDate;

/**
 * Resident counter: keeps today's resident time in its own store (the day and the time used that
 * day); a new day starts from zero. A limited intent may run while today's time is under the daily
 * limit ({@link bP0#a()}).
 */
public class yO0 implements xO0 {
    private static final String TAG = "ResidentCounter";

    private static final String SP_NAME = "resident_counter";

    private static final String KEY_DAY = "day";

    private static final String KEY_USED = "used";

    private final BaseSpManager sp = new BaseSpManager(SP_NAME);

    private volatile long stintStart = 0L;

    @Override
    public synchronized void a() {
        if (stintStart <= 0L) {
            return;
        }
        long elapsed = Math.max(0L, System.currentTimeMillis() - stintStart);
        stintStart = 0L;
        long used = usedToday() + elapsed;
        sp.putLong(KEY_DAY, LocalDate.now().toEpochDay());
        sp.putLong(KEY_USED, used);
        Logger.i(TAG, "resident stint ended, today used: " + used);
    }

    @Override
    public boolean b(ProcessResidentIntent intent) {
        if (intent.isIgnoreTimeLimit()) {
            return true;
        }
        return bP0.get().a() > 0L;
    }

    @Override
    public synchronized void c(ProcessResidentIntent intent, boolean isUpdate) {
        if (stintStart <= 0L) {
            stintStart = System.currentTimeMillis();
            Logger.i(TAG, "resident stint started by " + intent.getFrom() + ", update: " + isUpdate);
        }
    }

    @Override
    public synchronized long d() {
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
