/*
 * Decides whether the travel helper is on for China-region users, from a stored service value (-1
 * unknown, 1 on, 2 off) backed by the travel_helper row in the UI app's content provider. Unlike
 * the network and notify switches, an unknown or unreadable provider value counts as on here. A
 * missing UI package still reads as off in isTravelSwitchOn. getTravelSwitchFromUI queries the
 * provider, possibly sleeping between retries, and saves the outcome so later calls answer from
 * preferences.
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

public class TravelSwitch extends BaseSwitch {
    private static final String TAG = "TravelSwitch";

    /**
     * 判断出行开关
     *
     * @return result
     */
    public static boolean isTravelSwitchOn(boolean allow) {
        Logger.d(TAG, "isTravelSwitchOn");

        // 只针对国内用户生效
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            Logger.i(TAG, "isTravelSwitchOn not regionChina");
            return false;
        }

        int type = SupportSpManager.getInstance().getTravelService();

        // Any stored value other than -1 or 1 reads as off.
        if (type == -1) {
            //存储没有保存开关值,从Ui读取
            Context context = ContextUtils.getApplicationContext();
            if (PackageUtils.isTargetApkExist(context, "com.huawei.hiskytone")) {
                return getTravelSwitchFromUI(allow);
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
    public static boolean getTravelSwitchFromUI(boolean allow) {
        Logger.d(TAG, "getTravelSwitchFromUI start ");
        boolean travelSwitch = false;
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            Logger.i(TAG, "getTravelSwitchFromUI not regionChina");
            return false;
        }

        if (!QueryDataProviderController.canQueryProviderDataFromUI()) {
            int type = SupportSpManager.getInstance().getTravelService();
            Logger.d(TAG, "getTravelSwitchFromUI type: " + type);
            // With the provider query refused, an unknown stored value counts as on; only a stored
            // value other than -1 and 1 gives false.
            if (type == -1) {
                //存储未保存开关值

                return true;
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
        // Defaults to on. The result stays true when no cursor comes back, the columns are missing
        // or the travel_helper row is absent.
        String notifySwitch = "true";
        try {
            c = ContextUtils.getApplicationContext().getContentResolver().
                query(SupportConstant.PERSON_ALL_URI, null, selection, selectionArgs, sortOrder);
            if (c != null) {
                Logger.i(TAG, "c is not null. ");
                notifySwitch = getTravelSwitch(c);
            } else {
                if (allow && VSimPackageUtils.isUiApkInstalled()) {
                    Logger.e(TAG, "not find notify-switch from ui apk.retry begin!");
                    // Re-queries while the base class's isNeedRetry allows, at most four times.
                    // Each re-query follows a getDelayInterval(retryTimes)-second sleep on the
                    // calling thread, and an interrupt is only logged.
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
                            Logger.w(TAG, "TravelSwitch catch InterruptedException when retry allow-privacy : ");
                        }
                        c = ContextUtils.getApplicationContext().getContentResolver().
                            query(SupportConstant.PERSON_ALL_URI, null, selection, selectionArgs, sortOrder);
                    }
                    Logger.d(TAG, " find travel-switch from ui apk try times: " + retryTimes);
                    if (c != null) {
                        notifySwitch = getTravelSwitch(c);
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
        Logger.i(TAG, "ui travel-switch: " + notifySwitch);
        travelSwitch = Boolean.parseBoolean(notifySwitch);
        if (travelSwitch) {
            // A true result without any cursor is saved as -1, not 1, so the value stays unknown
            // and a later isTravelSwitchOn queries again. A true result from a cursor, including
            // the default for a missing row, saves 1. Example: a row travel_helper=false saves 2
            // and returns false, while a null cursor with allow=false returns true and saves -1.
            if (c == null) {
                SupportSpManager.getInstance().saveTravelService(-1);
            } else {
                SupportSpManager.getInstance().saveTravelService(1);
            }
        } else {
            SupportSpManager.getInstance().saveTravelService(2);
        }

        return travelSwitch;
    }

    private static String getTravelSwitch(Cursor c) {
        // Returns the value of the first travel_helper row after the cursor's current position, or
        // "true" when a column or the row is missing.
        int nameIndex = c.getColumnIndex("key");
        int valueIndex = c.getColumnIndex("value");

        if ((nameIndex == -1) || (valueIndex == -1)) {
            Logger.e(TAG, "getTravelSwitch can not get key or value");
            return "true";
        }

        while (c.moveToNext()) {
            if ("travel_helper".equals(c.getString(nameIndex))) {
                Logger.d(TAG, "travel_helper: " + c.getString(valueIndex));
                return c.getString(valueIndex);
            }
        }

        return "true";
    }
}
