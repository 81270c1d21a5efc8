package com.huawei.hsf.pm.api;

import com.huawei.hsf.pm.api.impl.PackageManagerImpl;

/**
 * Holds the package manager API instance.
 */
public final class HwPackageManager {
    /**
     * One shared instance, built when the class loads. Each call passes its own HsfApi.
     */
    public static final PackageManagerApi API = new PackageManagerImpl();

    private HwPackageManager() {
    }
}
