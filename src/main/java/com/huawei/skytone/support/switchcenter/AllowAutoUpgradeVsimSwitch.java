/*
 * Decides whether the vSIM may be upgraded automatically, and answers false outside the China
 * region. isAllowAutoUpgradeVSim reads a cached code from SupportSpManager: 0 allows, 1 denies and
 * -1 means not cached. For -1, the value is read from a content provider, but only when a target
 * package is installed. isAllowAutoUpgradeVSimReadFromUI queries that provider for the key
 * server_ability when QueryDataProviderController permits it, and writes the result back to the
 * cache so later calls can skip the query.
 */
package com.huawei.skytone.support.switchcenter;

import android.database.Cursor;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.sp.SupportSpManager;

public class AllowAutoUpgradeVsimSwitch extends BaseSwitch {

    private static final String TAG = "AllowAutoUpgradeVsimSwitch";

    public static boolean isAllowAutoUpgradeVSim() {
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            Logger.i(TAG, "isAllowAutoUpgradeVSim not regionChina");
            return false;
        }

        // Any code other than 0, 1 or -1 falls through to false.
        int tempTurnType = SupportSpManager.getInstance().getAutoUpgradeVSim();
        switch (tempTurnType) {
            case 0:
                Logger.i(TAG, "auto_upgrade_vsim: true");
                return true;
            case 1:
                Logger.i(TAG, "auto_upgrade_vsim: false");
                break;
            // 表示缓存中没有值，需要进一步去查数据
            case -1:
                // Without the target package installed, an uncached value is treated as not
                // allowed.
                if (PackageUtils.isTargetApkExist(ContextUtils.getApplicationContext(),
                    "com.huawei.hiskytone")) {
                    return isAllowAutoUpgradeVSimReadFromUI();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 是否允许自动升级,返回true允许升级,false不允许升级
     * 入网自动升级的开关由UI侧界面控制，需要从UI侧查询
     * KEY：server_ability
     */
    public static boolean isAllowAutoUpgradeVSimReadFromUI() {
        Logger.d(TAG, "isAllowAutoUpgradeVSimReadFromUI start ");
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            Logger.i(TAG, "isAllowAutoUpgradeVSimReadFromUI not regionChina");
            return false;
        }

        // When a provider query is not permitted, the cached code decides, and -1 counts as
        // allowed here, unlike the package-missing case in isAllowAutoUpgradeVSim.
        if (!QueryDataProviderController.canQueryProviderDataFromUI()) {
            final int tempTurnType = SupportSpManager.getInstance().getAutoUpgradeVSim();
            Logger.d(TAG, "isAllowAutoUpgradeVSimReadFromUI turnType: " + tempTurnType);

            if (tempTurnType == -1 || tempTurnType == 0) {
                return true;
            } else {
                return false;
            }
        }

        // Kept when the query returns a null cursor; updateAutoUpgradeVSim then stores -1, so the
        // value stays uncached and is asked for again.
        String autoUpgrade = "true";
        Cursor c = null;
        try {
            c = ContextUtils.getApplicationContext().getContentResolver()
                .query(SupportConstant.PERSON_ALL_URI, null, null, null, null);
            if (c != null) {
                Logger.i(TAG, "c is not null.");
                autoUpgrade = getAutoUpgradeVSim(c);
            }
            // Set after every completed query, including one that returned a null cursor.
            QueryDataProviderController.setHasQueryDataFlagFromUI(true);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Logger.i(TAG, "isAllowAutoUpgradeVSimReadFromUI end, auto_upgrade_vsim: " + autoUpgrade);
        // parseBoolean gives true only for "true", ignoring case; any other string, including null
        // from the cursor, gives false.
        boolean autoUpgradeVSim = Boolean.parseBoolean(autoUpgrade);
        // The cursor is already closed here; only whether it was null is read.
        updateAutoUpgradeVSim(autoUpgradeVSim, c);
        return autoUpgradeVSim;
    }

    /**
     * Scans rows for the key server_ability and returns its value. Missing key or value columns
     * give "false", and no matching row gives "true".
     */
    private static String getAutoUpgradeVSim(Cursor c) {
        int keyIndex = c.getColumnIndex("key");
        int valueIndex = c.getColumnIndex("value");
        if (keyIndex == -1 || valueIndex == -1) {
            Logger.e(TAG, "can not get key or value from ui apk.");
            return "false";
        }
        while (c.moveToNext()) {
            if ("server_ability".equals(c.getString(keyIndex))) {
                Logger.d(TAG, "server_ability:" + c.getString(valueIndex));
                return c.getString(valueIndex);
            }
        }
        return "true";
    }

    private static void updateAutoUpgradeVSim(boolean autoUpgradeVSim, Cursor c) {
        // An allowed answer with a cursor stores 0, one with a null cursor stores -1, and a denied
        // answer stores 1, matching the codes read by isAllowAutoUpgradeVSim.
        if (autoUpgradeVSim) {
            if (c == null) {
                SupportSpManager.getInstance().setAutoUpgradeVSim(-1);
            } else {
                SupportSpManager.getInstance().setAutoUpgradeVSim(0);
            }
        } else {
            SupportSpManager.getInstance().setAutoUpgradeVSim(1);
        }
    }
}
