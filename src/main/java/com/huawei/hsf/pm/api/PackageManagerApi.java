package com.huawei.hsf.pm.api;

import android.net.Uri;
import android.os.Bundle;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.PendingResult;

import java.util.List;

/**
 * Package install and delete calls through the HSF package service.
 */
public interface PackageManagerApi {
    /**
     * Each call hands back a pending result. When the service can't be called, the outcome is the
     * status-only result form.
     */
    PendingResult<DeletePackageResult> deletePackage(HsfApi api, String packageName, int flags);

    PendingResult<DeletePackageResult> deleteSplitApks(HsfApi api, String packageName, List<String> apkPackages,
        int flags);

    PendingResult<InstallPackageResult> installPackage(HsfApi api, String packageName, Uri packageUri, int flags);

    PendingResult<InstallPackageResult> installSplitApks(HsfApi api, String packageName, List<Bundle> apkPackages,
        int flags);
}
