/*
 * Exposes the resident service through a wrapper around one ResidentHiveServiceImpl. moveOut,
 * moveOutAll, tryResident and weaveIn hand their work to an executor built with (1, 1), which the
 * class comment describes as single-threaded, so that work does not run on the caller's thread.
 * hasResidentIntent and isInResident read the wrapped instance directly. They can therefore see
 * state from before queued work has finished.
 */
package com.huawei.android.vsim.processresident;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.processresident.ProcessResidentIntent;

/**
 * 常驻进程模块服务线程池组装层
 *
 */
@HiveService(authority = "com.huawei.skytone.main", from = ResidentHiveService.class,
        isAllowCreate = false, name = "ResidentExecutorHiveService")
public class ResidentExecutorHiveService implements ResidentHiveService {
    /**
     * Each wrapper owns its own implementation instance, so its intent maps and resident flag are
     * not shared with any other instance.
     */
    private final ResidentHiveService residentHiveService = new ResidentHiveServiceImpl();

    private final SingleThreadExecutor executor = new SingleThreadExecutor();

    /**
     * 常驻服务是单线程
     */
    private static class SingleThreadExecutor extends ThreadExecutor {
        protected SingleThreadExecutor() {
            super(1, 1);
        }
    }

    @Override
    public boolean hasResidentIntent(@NonNull String from) {
        return residentHiveService.hasResidentIntent(from);
    }

    @Override
    public boolean isInResident() {
        return residentHiveService.isInResident();
    }

    @Override
    public void moveOut(@NonNull String from) {
        // The call returns once the task is submitted, so a hasResidentIntent check made right
        // after it may still see the source's entry.
        executor.submit(() -> residentHiveService.moveOut(from));
    }

    @Override
    public void moveOutAll() {
        executor.submit(residentHiveService::moveOutAll);
    }

    @Override
    public void tryResident() {
        executor.submit(residentHiveService::tryResident);
    }

    @Override
    public void weaveIn(@NonNull ProcessResidentIntent intent) {
        executor.submit(() -> residentHiveService.weaveIn(intent));
    }
}
