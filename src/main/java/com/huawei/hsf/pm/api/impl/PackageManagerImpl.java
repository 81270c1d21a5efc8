/*
 * Entry point for package operations: each method only builds an operation object that targets the
 * "com.huawei.hsf.pm.service.IPackageManager" descriptor and returns it as a PendingResult. The
 * remote call itself runs later, in that object's execute method, once it is given a binder.
 * Delete and split-delete return DeletePackageResult, while install and split-install return
 * InstallPackageResult.
 */
package com.huawei.hsf.pm.api.impl;

import android.net.Uri;
import android.os.Bundle;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.PendingResult;
import com.huawei.hsf.pm.api.DeletePackageResult;
import com.huawei.hsf.pm.api.InstallPackageResult;
import com.huawei.hsf.pm.api.PackageManagerApi;

import java.util.List;

public final class PackageManagerImpl implements PackageManagerApi {
    @Override
    public final PendingResult<DeletePackageResult> deletePackage(final HsfApi api, final String packageName, final int flags) {
        return new DeletePackageOperation(api, "com.huawei.hsf.pm.service.IPackageManager", packageName, flags);
    }

    @Override
    public final PendingResult<DeletePackageResult> deleteSplitApks(final HsfApi api, final String packageName, final List<String> apkPackages, final int flags) {
        // The split variants also receive this instance, which they keep in a field.
        return new DeleteSplitApksOperation(this, api, "com.huawei.hsf.pm.service.IPackageManager", packageName, apkPackages, flags);
    }

    @Override
    public final PendingResult<InstallPackageResult> installPackage(final HsfApi api, final String packageName, final Uri packageUri, final int flags) {
        return new InstallPackageOperation(api, "com.huawei.hsf.pm.service.IPackageManager", packageName, packageUri, flags);
    }

    @Override
    public final PendingResult<InstallPackageResult> installSplitApks(final HsfApi api, final String packageName, final List<Bundle> apkPackages, final int flags) {
        return new InstallSplitApksOperation(this, api, "com.huawei.hsf.pm.service.IPackageManager", packageName, apkPackages, flags);
    }
}
