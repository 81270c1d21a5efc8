/*
 * Pending result for a single-package request driven by a URI. execute turns the binder into a
 * PackageManager2 and calls its deletePackage method with the package name, the URI as a string,
 * an InstallPackageCallback and the flags. The callback's report then becomes an
 * InstallPackageResult, and createResult wraps a bare Status in the same result type.
 */
package com.huawei.hsf.pm.api.impl;

import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;
import com.huawei.hsf.internal.AbstractPendingResult;
import com.huawei.hsf.pm.api.InstallPackageResult;
import com.huawei.hsf.pm.ipc.PackageManager2;

final class InstallPackageOperation extends AbstractPendingResult {
    private String packageName;
    private Uri packageUri;
    private int installFlags;

    InstallPackageOperation(final HsfApi api, final String descriptor, final String packageName, final Uri uri, final int flags) {
        super(api, descriptor);
        this.packageName = packageName;
        packageUri = uri;
        installFlags = flags;
    }

    private static InstallPackageResult resultFromStatus(final Status status) {
        return new InstallPackageResult(status);
    }

    @Override
    public final Result createResult(final Status status) {
        return resultFromStatus(status);
    }

    @Override
    public final void execute(final IBinder iBinder)
            throws RemoteException {
        PackageManager2 manager2 = PackageManager2.PackageManagerStub.asInterface(iBinder);

        // A null interface completes the operation at once with a Status of code 7, and nothing is
        // sent.
        if (manager2 == null) {
            setResult(resultFromStatus(new Status(7)));
            return;
        }
        // packageUri must be non-null here, since toString is called on it before the remote call.
        manager2.deletePackage(packageName, packageUri.toString(), new InstallPackageCallback(this), installFlags);
    }
}
