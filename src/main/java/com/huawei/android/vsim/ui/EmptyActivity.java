/*
 * On creation, reports usage value 1. If the "com.huawei.hiskytone" package is installed, it opens
 * the WLAN find screen through an implicit action intent and finishes. Otherwise it shows
 * InstallSkytoneDialog as a fragment.
 */
package com.huawei.android.vsim.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.vsim.base.VSimApplication;
import com.huawei.skytone.framework.ui.BaseActivity;

import o.InstallSkytoneDialog;
import o.UsageReporter;
import com.huawei.skytone.framework.utils.PackageUtils;

/**
 * Opens the WLAN find screen, or offers to install the Skytone app when it is missing.
 *
 */
public class EmptyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsageReporter usageReporter = new UsageReporter(VSimApplication.getContext());
        usageReporter.report(1);
        if (PackageUtils.isPackageInstalled(this, "com.huawei.hiskytone")) {
            Intent intent = new Intent("com.huawei.vsim.action.WLANFIND_ACTION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
            // Finishing right after the launch keeps this placeholder activity off the back stack;
            // in the install branch the activity stays open beneath the dialog.
            finish();
        } else {
            showInstallSkytoneDialog();
        }
    }

    public void showInstallSkytoneDialog() {
        InstallSkytoneDialog installSkytoneDialog = new InstallSkytoneDialog();
        installSkytoneDialog.show(getFragmentManager(), "installSkytoneActivity");
    }
}
