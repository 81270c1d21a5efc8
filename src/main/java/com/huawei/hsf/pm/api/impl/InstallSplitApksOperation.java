/*
 * Pending result for installing split APKs. execute turns the binder into a PackageManager2 and
 * calls getPackageInfos with the package name, the APK list, an InstallSplitApksCallback and the
 * flags, and that callback later completes the operation. createResult wraps a bare Status in an
 * InstallPackageResult, so both paths yield one type.
 */
package com.huawei.hsf.pm.api.impl;

import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;
import com.huawei.hsf.internal.AbstractPendingResult;
import com.huawei.hsf.pm.api.InstallPackageResult;
import com.huawei.hsf.pm.ipc.PackageManager2;

import java.util.List;

final class InstallSplitApksOperation extends AbstractPendingResult {
    private PackageManagerImpl manager;
    private String packageName;
    /**
     * Raw List that PackageManagerImpl fills with Bundle entries; it is forwarded to
     * getPackageInfos as given.
     */
    private List apks;
    private int flags;

    InstallSplitApksOperation(final PackageManagerImpl manager, final HsfApi api, final String descriptor, final String packageName, final List list, final int flags) {
        super(api, descriptor);
        this.manager = manager;
        this.packageName = packageName;
        apks = list;
        this.flags = flags;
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

        if (manager2 == null) {
            // Without an interface the operation finishes at once with a Status of code 7, and
            // nothing is sent.
            setResult(resultFromStatus(new Status(7)));
            return;
        }
        manager2.getPackageInfos(packageName, apks, new InstallSplitApksCallback(this), flags);
    }
}
