/*
 * Chooses the installer by platform level and returns a new instance on every call. On O or later
 * it returns the HSF-based installer; otherwise it returns InstallerNull, so installs on those
 * systems always report failure.
 */
package com.huawei.skytone.upgrade.otaenhance;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.upgrade.install.IInstaller;

/**
 * The OtaEnhance InstallerFactory for ota enhance
 */
public final class OtaEnhanceInstallerFactory {
    private static final String TAG = "OtaEnhanceInstallerFactory";

    /**
     * To get the IInstaller entity class.
     *
     * @return IInstaller
     */
    public IInstaller getInstaller() {
        if (SysUtils.isOOrLater()) {
            Logger.i(TAG, "P or later. Install in HSF way.");
            return new InstallerForOtaEnhance();
        } else {
            Logger.i(TAG, "Before N. Install in old way.");
            return new InstallerNull();
        }
    }
}
