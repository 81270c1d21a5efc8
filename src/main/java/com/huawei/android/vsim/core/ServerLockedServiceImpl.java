/*
 * Tracks three kinds of server-imposed lock on VSim and reports which one applies. handle stores
 * the lock that a server result code describes. locked reads it back in priority order: the
 * persisted long lock, then the in-memory temp lock, then a persisted short lock that lasts a
 * given number of seconds from when it was set. Code 0 clears all lock state.
 */
package com.huawei.android.vsim.core;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.vsim.ServerLockedService;

/**
 * server lock vSim service
 */
@HiveService(name = "ServerLockedService", from = ServerLockedService.class, authority = "com.huawei.skytone.main",
    type = HiveService.Type.REMOTE)
public final class ServerLockedServiceImpl implements ServerLockedService {
    private static final String TAG = "ServerLockedServiceImpl";

    /**
     * Kept only in this instance, unlike the other lock states stored in VSimSpManager; volatile
     * makes writes from handle visible to locked on other threads.
     */
    private volatile boolean tempLocked = false;

    @Override
    public int locked() {
        if (VSimSpManager.getInstance().isLongLocked()) {
            Logger.i(TAG, "long locked");
            return 10903;
        }

        if (tempLocked) {
            Logger.i(TAG, "temp locked");
            return 10901;
        }

        long shortLockTimestamp = VSimSpManager.getInstance().getShortLockTimestamp();
        // Math.abs keeps the elapsed time positive if the clock moved backwards. Example: a 600 s
        // lock set 300 s ago gives 300000 <= 600000, so 10902 is returned. After clearCache both
        // stored values are 0, so the elapsed time equals the current epoch time and no short lock
        // applies.
        long currentLockedTime = Math.abs(System.currentTimeMillis() - shortLockTimestamp);
        // get Short LockTime Second convert millisecond
        long shortLockTime = VSimSpManager.getInstance().getShortLockTime() * 1000L;
        Logger.d(TAG, "short lockThreshold:" + shortLockTime + ",Already locked time:" + currentLockedTime);
        if (currentLockedTime <= shortLockTime) {
            Logger.i(TAG, "short locked");
            return 10902;
        }
        return 0;
    }

    @Override
    public void handle(int code, long shortLockTime) {
        // Each lock code first resets all lock state through clearCache, so only the most recently
        // handled lock kind is active; shortLockTime is in seconds and is used only for 10902.
        switch (code) {
            case 0:
                Logger.i(TAG, "handle success");
                clearCache();
                break;
            case 10901:
                Logger.i(TAG, "handle temp lock");
                handleTempLocked();
                break;
            case 10902:
                Logger.i(TAG, "handle short lock");
                handleShortLocked(shortLockTime);
                break;
            case 10903:
                Logger.i(TAG, "handle long lock");
                handleLongLocked();
                break;
            default:
                Logger.i(TAG, "unHandle code:" + code);
                break;
        }
    }

    private void clearCache() {
        tempLocked = false;
        VSimSpManager.getInstance().setShortLockTime(0L);
        VSimSpManager.getInstance().setShortLockTimestamp(0L);
        VSimSpManager.getInstance().setLongLocked(false);
    }

    /**
     * clearCache runs before the flag is set, so the persisted short and long lock values are
     * zeroed when a temp lock is applied.
     */
    private void handleTempLocked() {
        clearCache();
        tempLocked = true;
        BusinessAsyncExecutor.getInstance().onActiveOffVSim(29);
    }

    private void handleShortLocked(long shortLockTime) {
        clearCache();
        long currentTimestamp = System.currentTimeMillis();
        Logger.i(TAG, "handleShortLocked shortLockTime(s):" + shortLockTime + " ,currentTimestamp:" + currentTimestamp);
        VSimSpManager.getInstance().setShortLockTimestamp(currentTimestamp);
        VSimSpManager.getInstance().setShortLockTime(shortLockTime);
        BusinessAsyncExecutor.getInstance().onActiveOffVSim(30);
    }

    private void handleLongLocked() {
        clearCache();
        VSimSpManager.getInstance().setLongLocked(true);
        BusinessAsyncExecutor.getInstance().onActiveOffVSim(31);
        BusinessAsyncExecutor.getInstance().handleDeleteAllMasterCard();
    }
}
