/*
 * Picks an installer by platform level: the HSF installer for P and later, InstallerN2O from N up
 * to before P, and the reflective installer before N, creating a new instance on each call.
 */
package com.huawei.skytone.upgrade.install;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * 安装器工厂类
 */
public final class InstallerFactory {
    private static final String TAG = "InstallerFactory";

    public IInstaller getInstaller() {
        if (SysUtils.isPOrLater()) {
            Logger.i(TAG, "P or later. Install in HSF way.");
            //首先获取HsfApi实例，通过HsfApi实例连接到HSF服务，HSF服务连接成功后，才能执行下一步操作。
            return new InstallerAfterO();
        }

        if (SysUtils.isNOrLater()) {
            Logger.i(TAG, "N to O. Install in new way.");
            return new InstallerN2O();
        }

        Logger.i(TAG, "Before N. Install in old way.");
        return new InstallerBeforeN();
    }
}
