/*
 * Picks the IInstaller implementation for the running Android release. The checks run newest
 * first, so the P check decides before the N check is consulted.
 */
package com.huawei.skytone.base.install;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * Define installer factory.
 * This class used for installer class selection.
 *
 */
public final class InstallerFactory {

    private static final String TAG = "InstallerFactory";

    /**
     * Builds a new installer on every call; nothing is cached.
     */
    public IInstaller getInstaller() {
        if (SysUtils.isPOrLater()) {
            LogX.i(TAG, "P or later. Install in HSF way.");
            return new InstallerAfterO();
        } else if (SysUtils.isNOrLater()) {
            LogX.i(TAG, "N to O. Install in new way.");
            return new InstallerN2O();
        } else {
            LogX.i(TAG, "Before N. Install in old way.");
            return new InstallerBeforeN();
        }
    }
}
