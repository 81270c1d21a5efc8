/*
 * Installer that never installs anything: every call returns a result already completed with code
 * -1 and value -1.
 */
package com.huawei.skytone.upgrade.otaenhance;

import android.content.Context;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.upgrade.install.IInstaller;

/**
 * for compat with before n
 */
public class InstallerNull implements IInstaller {
    @Override
    public Promise.Result<Integer> install(final Context context, final String packageName, final String filePath) {
        Promise<Integer> promise = new Promise<>();
        promise.complete(-1, -1);
        return promise.result();
    }
}
