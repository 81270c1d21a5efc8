/*
 * Binder callback that the package service invokes when a deletion finishes. It turns the reported
 * package name and return code into a DeletePackageResult and completes the owning
 * DeletePackageOperation with it.
 */
package com.huawei.hsf.pm.api.impl;

import android.os.RemoteException;

import com.huawei.hsf.pm.api.DeletePackageResult;
import com.huawei.hsf.pm.ipc.PackageDeletedCallback;

final class DeletePackageCallback extends PackageDeletedCallback.PackageDeletedCallbackStub {
    private DeletePackageOperation operation;

    DeletePackageCallback(final DeletePackageOperation operation) {
        this.operation = operation;
    }

    @Override
    public final void onPackageDeleted(final String packageName, final int returnCode)
            throws RemoteException {
        operation.setResult(new DeletePackageResult(returnCode, packageName));
    }
}
