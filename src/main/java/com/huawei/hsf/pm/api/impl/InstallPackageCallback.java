/*
 * Binder callback whose onPackageInstalled wraps the reported package name and return code in an
 * InstallPackageResult. It sets that result on the InstallPackageOperation it was built with,
 * which completes that operation.
 */
package com.huawei.hsf.pm.api.impl;

import android.os.RemoteException;

import com.huawei.hsf.pm.api.InstallPackageResult;
import com.huawei.hsf.pm.ipc.PackageBundleCallback;

final class InstallPackageCallback extends PackageBundleCallback.PackageBundleCallbackStub {
    private InstallPackageOperation operation;

    InstallPackageCallback(final InstallPackageOperation operation) {
        this.operation = operation;
    }

    @Override
    public final void onPackageInstalled(final String packageName, final int returnCode)
            throws RemoteException {
        operation.setResult(new InstallPackageResult(returnCode, packageName));
    }
}
