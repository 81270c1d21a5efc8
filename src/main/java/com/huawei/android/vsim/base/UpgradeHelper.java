/*
 * Detects whether the installed package's version code differs from the one stored in
 * VSimSpManager, and keeps the outcome as an immutable UpgradeInfo snapshot on one shared
 * instance. done registers the application context and then runs doneImpl. doneImpl compares the
 * live version code with the stored one. On a change it runs a logging Action, publishes a new
 * snapshot and stores both the new and the old code. Until done has run, getUpgradeInfo returns
 * the default snapshot: not upgraded, both versions 0.
 */
package com.huawei.android.vsim.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.PackageUtils;

public final class UpgradeHelper {

    private static final String TAG = "UpgradeHelper";

    private static final UpgradeHelper INSTANCE = new UpgradeHelper();

    /**
     * Volatile so that a snapshot written by doneImpl is visible to other threads calling
     * getUpgradeInfo; each update replaces the whole object, so readers never see fields from two
     * different snapshots.
     */
    private volatile UpgradeInfo upgradeInfo = new UpgradeInfo(false, 0, 0);

    private UpgradeHelper() { }

    /**
     * get instance of UpgradeHelper
     *
     * @return UpgradeHelper
     */
    public static UpgradeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * get upgrade info to get upgrade status and old/new version code
     *
     * @return version info
     */
    @NonNull
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public void done(Context context) {
        // The context is registered before doneImpl reads package and preference data.
        ContextUtils.subscribeApplication(context);
        doneImpl(getAction());
    }

    @NonNull
    private static Action getAction() {
        return new Action() {
            @Override
            public void onUpgrade(int oldVer, int newVer) {
                LogX.i(TAG, "done onUpgrade, oldVer=" + oldVer + ", newVer=" + newVer);
            }
        };
    }

    private void doneImpl(Action action) {
        // Any inequality counts as an upgrade, a downgrade included: installed 5 with stored 4
        // gives the snapshot (true, 5, 4), then stores 5 as the current code and 4 as the last
        // version.
        int currentVer = PackageUtils.getPackageVersionCode("com.huawei.skytone");
        int oldVer = VSimSpManager.getInstance().getApkVersionCode();

        if (currentVer == oldVer) {
            // With no change, the last version comes from the value stored at the previous
            // upgrade, so it survives restarts instead of being 0 or equal to the current code.
            int beforeVer = VSimSpManager.getInstance().getLastApkVersion();
            LogX.i(TAG, "doneImpl no upgrade oldVer = newVer:" + currentVer + ", beforeVer:" + beforeVer);
            upgradeInfo = new UpgradeInfo(false, currentVer, beforeVer);
            return;
        }

        LogX.i(TAG, "doneImpl upgrade, oldVer:" + oldVer + ", newVer:" + currentVer);
        if (action != null) {
            action.onUpgrade(oldVer, currentVer);
        }
        // The snapshot is published before the preferences are written; a second call after these
        // writes finds equal codes and reports no upgrade, so each version change is reported as
        // upgraded once.
        upgradeInfo = new UpgradeInfo(true, currentVer, oldVer);
        VSimSpManager.getInstance().setApkVersionCode(currentVer);
        VSimSpManager.getInstance().setLastApkVersion(oldVer);
    }

    interface Action {
        void onUpgrade(int oldVer, int newVer);
    }

    public static class UpgradeInfo {

        private final boolean upgraded;

        private final int currentVersion;

        private final int lastVersion;

        /**
         * Argument order is (upgraded, current, last), while the fields are assigned
         * last-then-current.
         */
        public UpgradeInfo(boolean upgraded, int currentVer, int lastVer) {
            this.upgraded = upgraded;
            this.lastVersion = lastVer;
            this.currentVersion = currentVer;
        }

        public boolean isUpgraded() {
            return upgraded;
        }

        public int getLastVersion() {
            return lastVersion;
        }

        public int getCurrentVersion() {
            return currentVersion;
        }
    }

    public interface Version {
        int VER_CODE_8_4_1_302 = 80401302;
    }
}
