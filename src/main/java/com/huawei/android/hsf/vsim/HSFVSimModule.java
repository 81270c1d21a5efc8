/*
 * On module creation, runs the base setup, then initializes the shared VSimManager singleton with
 * the application context.
 */
package com.huawei.android.hsf.vsim;

import android.util.Log;

import com.huawei.hsf.common.HsfModule;

import o.VSimManager;

public class HSFVSimModule extends HsfModule
{
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("VSimApplication", "onCreate");
        VSimManager.getInstance().init(getApplicationContext());
    }
}
