/*
 * Decides whether notifications are switched on, using a stored status in shared preferences (-1
 * unknown, 1 on, 2 off) backed by the notify-switch row in the UI app's content provider. Unlike
 * the other switches in this package, it applies no region check. isNotifySwitchOn answers from
 * the stored status. Only while that status is -1 and the UI package is installed does it call
 * getNotifySwitchFromUI, which queries the provider, possibly sleeping between retries, and saves
 * what it finds.
 */
package com.huawei.skytone.support.switchcenter;

import android.content.Context;
import android.database.Cursor;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

public class NotifySwitch extends BaseSwitch {
    private static final String TAG = "NotifySwitch";

    /**
     * 判断通知开关
     *
     * @return result
     */
    public static boolean isNotifySwitchOn(boolean allow) {
        Logger.d(TAG, "isNotifySwitchOn");
        int switchStatus = SupportSpManager.getInstance().getNotifySwitchStatus();

        // Stored values other than -1 and 1 read as off.
        if (switchStatus == -1) {
            //存储没有保存开关值,从Ui读取
            Context context = ContextUtils.getApplicationContext();
            if (PackageUtils.isTargetApkExist(context, "com.huawei.hiskytone")) {
                return getNotifySwitchFromUI(allow);
            } else {
                //Ui没有安装
                return false;
            }
        } else if (switchStatus == 1) {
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
    public static boolean getNotifySwitchFromUI(boolean allow) {
        Logger.d(TAG, "getNotifySwitchFromUI start ");
        boolean notifySwitch = false;
        // With the provider query refused, only a stored 1 yields true; unknown and off both give
        // false.
        if (!QueryDataProviderController.canQueryProviderDataFromUI()) {
            int type = SupportSpManager.getInstance().getNotifySwitchStatus();
            Logger.d(TAG, "getNotifySwitchFromUI type: " + type);
            return (type == 1);
        }

        //请求参数
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        Cursor c = null;
        int retryTimes = 0;
        // Defaults to off when no cursor comes back, the columns are missing or the notify-switch
        // row is absent.
        String notifyOn = "false";
        try {
            c = ContextUtils.getApplicationContext().getContentResolver().
                query(SupportConstant.PERSON_ALL_URI, null, selection, selectionArgs, sortOrder);
            if (c != null) {
                notifyOn = getNotifySwitch(c);
            } else {
                if (allow && VSimPackageUtils.isUiApkInstalled()) {
                    Logger.e(TAG, "not find notify-switch from ui apk.retry begin!");
                    // Re-queries while the base class's isNeedRetry allows, capped at four tries.
                    // Each try sleeps getDelayInterval(retryTimes) seconds first, and an interrupt
                    // is only logged.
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
                            Logger.w(TAG, "NotifySwitch catch InterruptedException when retry allow-privacy : ");
                        }
                        c = ContextUtils.getApplicationContext().getContentResolver().
                            query(SupportConstant.PERSON_ALL_URI, null, selection, selectionArgs, sortOrder);
                    }
                    Logger.d(TAG, " find notify-switch from ui apk try times: " + retryTimes);
                    if (c != null) {
                        notifyOn = getNotifySwitch(c);
                    }
                }
            }

            // Set after the query path even when no cursor was obtained.
            QueryDataProviderController.setHasQueryDataFlagFromUI(true);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        Logger.i(TAG, "ui notify-switch: " + notifyOn);
        notifySwitch = Boolean.parseBoolean(notifyOn);
        if (notifySwitch) {
            SupportSpManager.getInstance().setNotifySwitchStatus(1);
        } else {
            // c was closed in finally; here only whether a cursor was ever obtained matters.
            // Without one the status stays -1 and is asked for again next time. With one, any
            // non-true value stores 2. Example: notify-switch=true stores 1, and a missing row
            // stores 2.
            if (c == null) {
                SupportSpManager.getInstance().setNotifySwitchStatus(-1);
            } else {
                SupportSpManager.getInstance().setNotifySwitchStatus(2);
            }
        }

        return notifySwitch;
    }

    private static String getNotifySwitch(Cursor c) {
        // Returns the value of the first notify-switch row after the cursor's current position, or
        // "false" when a column or the row is missing.
        int nameIndex = c.getColumnIndex("key");
        int valueIndex = c.getColumnIndex("value");

        if ((nameIndex == -1) || (valueIndex == -1)) {
            Logger.e(TAG, "getNotifySwitch can not get key or value");
            return "false";
        }

        while (c.moveToNext()) {
            if ("notify-switch".equals(c.getString(nameIndex))) {
                Logger.d(TAG, "notify-switch: " + c.getString(valueIndex));
                return c.getString(valueIndex);
            }
        }

        return "false";
    }
}
