/*
 * Binder callback for split-APK deletion. When the service reports back, the package name and
 * return code become a DeletePackageResult that completes the DeleteSplitApksOperation passed to
 * the constructor.
 */
package com.huawei.hsf.pm.api.impl;

import android.os.RemoteException;

import com.huawei.hsf.pm.api.DeletePackageResult;
import com.huawei.hsf.pm.ipc.PackageDeletedCallback;

final class DeleteSplitApksCallback extends PackageDeletedCallback.PackageDeletedCallbackStub {
    private DeleteSplitApksOperation operation;

    DeleteSplitApksCallback(final DeleteSplitApksOperation operation) {
        this.operation = operation;
    }

    @Override
    public final void onPackageDeleted(final String packageName, final int returnCode)
            throws RemoteException {
        operation.setResult(new DeletePackageResult(returnCode, packageName));
    }
}
