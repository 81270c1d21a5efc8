/*
 * Binder callback for split-APK installs. Each onPackageInstalled report becomes an
 * InstallPackageResult carrying the package name and return code, set on the
 * InstallSplitApksOperation given to the constructor.
 */
package com.huawei.hsf.pm.api.impl;

import android.os.RemoteException;

import com.huawei.hsf.pm.api.InstallPackageResult;
import com.huawei.hsf.pm.ipc.PackageBundleCallback;

final class InstallSplitApksCallback extends PackageBundleCallback.PackageBundleCallbackStub {
    private InstallSplitApksOperation operation;

    InstallSplitApksCallback(final InstallSplitApksOperation operation) {
        this.operation = operation;
    }

    @Override
    public final void onPackageInstalled(final String packageName, final int returnCode)
            throws RemoteException {
        operation.setResult(new InstallPackageResult(returnCode, packageName));
    }
}
