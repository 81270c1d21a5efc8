/*
 * Pending result for deleting named split APKs of a package. execute turns the binder into a
 * PackageManager2 and calls deletePackages with the package name, the APK name list, a
 * DeleteSplitApksCallback and the flags; the callback then completes this operation. createResult
 * wraps a bare Status in a DeletePackageResult, so both paths yield the same type.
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

import java.util.List;

final class DeleteSplitApksOperation extends AbstractPendingResult {
    private PackageManagerImpl manager;
    private String packageName;
    /**
     * Raw List of the names, forwarded unchanged to deletePackages.
     */
    private List apkNames;
    private int flags;

    DeleteSplitApksOperation(final PackageManagerImpl manager, final HsfApi api, final String descriptor, final String packageName, final List list, final int flags) {
        super(api, descriptor);
        this.manager = manager;
        this.packageName = packageName;
        apkNames = list;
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

        // A null interface ends the operation immediately with a Status of code 7, and
        // deletePackages is not called.
        if (manager2 == null) {
            setResult(resultFromStatus(new Status(7)));
            return;
        }
        manager2.deletePackages(packageName, apkNames, new DeleteSplitApksCallback(this), flags);
    }
}
