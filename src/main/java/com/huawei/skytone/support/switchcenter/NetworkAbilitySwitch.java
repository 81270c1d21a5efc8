/*
 * Decides whether the network ability switch is on for China-region users, using a stored
 * preference value where -1 means unknown, 1 on and 2 off. isNetworkAbilitySwitchOn answers from
 * that value. Only when it is -1 and the UI package is installed does it call
 * getNetworkSwitchFromUI, which reads the network_reliability row from the UI app's content
 * provider and saves the result back. Anything not read as true counts as off. The provider query
 * may sleep the calling thread between retries.
 */
package com.huawei.skytone.support.switchcenter;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

public class NetworkAbilitySwitch extends BaseSwitch{
    private static final String TAG = "NetworkAbilitySwitch";

    /**
     * 判断网络能力开关
     *
     * @return result
     */
    public static boolean isNetworkAbilitySwitchOn(boolean allow) {
        Logger.d(TAG, "isNetworkAbilitySwitchOn");

        // 只针对国内用户生效
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            Logger.i(TAG, "isNetworkAbilitySwitchOn not regionChina");
            return false;
        }

        // Any stored value other than -1 or 1 reads as off.
        int type = SupportSpManager.getInstance().getNetworkAbility();
        if (type == -1) {
            //存储没有保存开关值,从Ui读取
            Context context = ContextUtils.getApplicationContext();
            if (PackageUtils.isTargetApkExist(context, "com.huawei.hiskytone")) {
                return getNetworkSwitchFromUI(allow);
            } else {
                //Ui没有安装
                return false;
            }
        } else if (type == 1) {
            //存储保存开关值已经打开
            return true;
        } else {
            //存储保存开关值已经关闭
            return false;
        }
    }

    /**
     * 从ui拉取switch值
     * @param allow allow
     */
    public static boolean getNetworkSwitchFromUI(boolean allow) {
        Logger.d(TAG, "getNetworkSwitchFromUI start ");

        boolean networkSwitch;
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            Logger.i(TAG, "getNetworkSwitchFromUI not regionChina");
            return false;
        }

        // When the provider may not be queried, the stored value decides: only 1 gives true, while
        // unknown or off give false.
        if (!QueryDataProviderController.canQueryProviderDataFromUI()) {
            int type = SupportSpManager.getInstance().getNetworkAbility();
            Logger.d(TAG, "getNetworkSwitchFromUI type: " + type);
            if (type == -1) {
                //存储未保存开关值
                return  false;
            } else if (type == 1) {
                //存储保存开关值已经打开
                return true;
            } else {
                //存储保存开关值已经关闭
                return false;
            }
        }

        //请求参数
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        Cursor c = null;
        int retryTimes = 0;
        // Defaults to off. The result stays false when no cursor is obtained, the columns are
        // missing or the key is absent.
        String notifySwitch = "false";
        try {
            c = ContextUtils.getApplicationContext().getContentResolver().
                query(SupportConstant.PERSON_ALL_URI, null, selection, selectionArgs, sortOrder);
            if (c != null) {
                Logger.i(TAG, "c is not null. ");
                notifySwitch = getNetworkAbilitySwitch(c);
            } else {
                if (allow && VSimPackageUtils.isUiApkInstalled()) {
                    Logger.e(TAG, "not find notify-switch from ui apk.retry begin!");
                    // Re-queries while the base class's isNeedRetry allows, at most four times.
                    // Each re-query follows a getDelayInterval(retryTimes)-second sleep; an
                    // interrupt is only logged.
                    while ( isNeedRetry(c)) {
                        if (retryTimes >= 4) {
                            Logger.d(TAG, "find notify-switch try times more than: " + retryTimes);
                            break;
                        }
                        retryTimes++;
                        Logger.d(TAG, "try times: " + retryTimes);
                        try {
                            Thread.sleep(getDelayInterval(retryTimes) * 1000L);
                        } catch (InterruptedException e) {
                            Logger.w(TAG, "NetworkAbilitySwitch catch InterruptedException when retry allow-privacy : ");
                        }
                        c = ContextUtils.getApplicationContext().getContentResolver().
                            query(SupportConstant.PERSON_ALL_URI, null, selection, selectionArgs, sortOrder);
                    }
                    Logger.d(TAG, " find travel-switch from ui apk try times: " + retryTimes);
                    if (c != null) {
                        notifySwitch = getNetworkAbilitySwitch(c);
                    }
                }
            }
            // Set after the query path even without a cursor, but not when a query throws.
            QueryDataProviderController.setHasQueryDataFlagFromUI(true);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Logger.i(TAG, "ui network-ability-switch: " + notifySwitch);
        networkSwitch = Boolean.parseBoolean(notifySwitch);
        if (networkSwitch) {
            SupportSpManager.getInstance().saveNetworkAbility(1);
        } else {
            // c is tested after finally has closed it, because only whether a cursor was ever
            // obtained matters. No cursor keeps the value at -1, so a later
            // isNetworkAbilitySwitchOn call queries again. A cursor without a true value stores 2
            // and stops further queries. Example: a row network_reliability=false stores 2, and a
            // null cursor with allow=false stores -1.
            if (c == null) {
                SupportSpManager.getInstance().saveNetworkAbility(-1);
            } else {
                SupportSpManager.getInstance().saveNetworkAbility(2);
            }
        }
        return networkSwitch;
    }

    private static String getNetworkAbilitySwitch(Cursor c) {
        // Returns the value of the first network_reliability row after the cursor's current
        // position. It returns "false" when the key or value column is missing or no such row
        // exists.
        int nameIndex = c.getColumnIndex("key");
        int valueIndex = c.getColumnIndex("value");

        if ((nameIndex == -1) || (valueIndex == -1)) {
            Logger.e(TAG, "getNetworkAbilitySwitch can not get key or value");
            return "false";
        }

        while (c.moveToNext()) {
            if ("network_reliability".equals(c.getString(nameIndex))) {
                Logger.d(TAG, "network_reliability: " + c.getString(valueIndex));
                return c.getString(valueIndex);
            }
        }

        return "false";
    }
}
