package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Initialize service: runs the init items registered in the hub ({@link VSimInitialer#get()}) once, sorted by
 * their init item; an item that fails is logged and the others still run.
 */
public class InitializeServiceImpl implements InitializeService {
    private static final String TAG = "InitializeService";

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void initialize() {
        if (!initialized.compareAndSet(false, true)) {
            Logger.i(TAG, "already initialized");
            return;
        }
        VSimInitialer.get().sorted(Comparator.comparing(VSimInitialer::initItem)).forEach(item -> {
            try {
                Logger.i(TAG, "initialize " + item.initItem());
                item.initialize();
            } catch (RuntimeException e) {
                Logger.e(TAG, "initialize " + item.initItem() + " failed: " + e.getClass().getSimpleName());
            }
        });
    }

    @Override
    public boolean isInitialized() {
        return initialized.get();
    }
}
