package com.huawei.hsf.pm.api;

import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;

/**
 * Outcome reported by the package service: its return code and the package; the status-only form
 * is used when the service could not be called.
 */
public class InstallPackageResult extends Result {
    private final int returnCode;

    private final String packageName;

    public InstallPackageResult(Status status) {
        super(status);
        // In the status-only form, return code 0 and the null package mean nothing. Check the
        // status first.
        this.returnCode = 0;
        this.packageName = null;
    }

    public InstallPackageResult(int returnCode, String packageName) {
        // Reaching the service counts as success whatever the code is; whether the install worked
        // is in the return code.
        super(Status.SUCCESS);
        this.returnCode = returnCode;
        this.packageName = packageName;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getPackageName() {
        return packageName;
    }
}
