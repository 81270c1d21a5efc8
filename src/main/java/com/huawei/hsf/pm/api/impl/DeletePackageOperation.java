/*
 * Pending result for deleting one package. execute turns the given binder into a PackageManager2
 * and registers a DeletePackageCallback for the package and flags, and that callback later
 * supplies the result. createResult wraps a bare Status in a DeletePackageResult, the same type
 * the callback produces, so callers see one result type either way.
 */
package com.huawei.hsf.pm.api.impl;

import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;
import com.huawei.hsf.internal.AbstractPendingResult;
import com.huawei.hsf.pm.api.DeletePackageResult;
import com.huawei.hsf.pm.ipc.PackageManager2;

final class DeletePackageOperation extends AbstractPendingResult {
    private String packageName;
    private int flags;

    DeletePackageOperation(final HsfApi api, final String descriptor, final String packageName, final int flags) {
        super(api, descriptor);
        this.packageName = packageName;
        this.flags = flags;
    }

    private static DeletePackageResult resultFromStatus(final Status status) {
        return new DeletePackageResult(status);
    }

    @Override
    public final Result createResult(final Status status) {
        return resultFromStatus(status);
    }

    @Override
    public final void execute(final IBinder iBinder)
            throws RemoteException {
        PackageManager2 manager2 = PackageManager2.PackageManagerStub.asInterface(iBinder);

        // If the binder cannot be turned into the interface, the operation completes at once with
        // a Status of code 7 and no callback is registered.
        if (manager2 == null) {
            setResult(resultFromStatus(new Status(7)));
            return;
        }
        manager2.registerDeletedCallback(packageName, new DeletePackageCallback(this), flags);
    }
}
