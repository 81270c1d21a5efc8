/*
 * Decides whether the advanced travel switch is on, using a cached type code in shared preferences
 * and, when needed, a value the UI app exposes through a content provider. isSwitchOn reads the
 * cached code first. It queries the UI only when the code is -1 and the UI package is installed.
 * getSwitchFromUi queries, optionally retries, parses the value, and writes the code back so later
 * calls can skip the query.
 */
package com.huawei.skytone.support.switchcenter;

import android.database.Cursor;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * Classname:       AdvanceTravelSwitch
 * Description:     辅息开关
 */
public class AdvanceTravelSwitch extends BaseSwitch {

    private static final String TAG = "AdvanceTravelSwitch";

    /**
     * 是否打开
     *
     * @param retry 是否需要重试
     * @return true：打开，false：关闭
     */
    public static boolean isSwitchOn(boolean retry) {
        Logger.d(TAG, "isAdvanceTravelSwitchOn");

        boolean isSwitchOn = false;

        int type = SupportSpManager.getInstance().getAdvanceTravelSwitchType();
        // Code -1 means no settled value yet and 1 means on. Every other code, including the 2
        // written for off, means off.
        switch (type) {
            case -1:
                // ui不存在时，默认不跟UI交互
                if (PackageUtils.isPackageInstalled(ContextUtils.getContext(), "com.huawei.hiskytone")) {
                    isSwitchOn = getSwitchFromUi(retry);
                }
                break;
            case 1:
                isSwitchOn = true;
                break;
            default:
                break;
        }

        return isSwitchOn;
    }

    /**
     * 从ui获取开关
     *
     * @param retry retry
     * @return boolean
     */
    public static boolean getSwitchFromUi(boolean retry) {
        Logger.d(TAG, "getAdvanceTravelSwitchFromUI start ");
        boolean isSwitchOn;
        // When the UI cannot be queried, the cached code is mapped instead: -1 and 1 give true,
        // anything else gives false.
        if (!QueryDataProviderController.canQueryProviderDataFromUI()) {
            int type = SupportSpManager.getInstance().getAdvanceTravelSwitchType();
            Logger.d(TAG, "getAdvanceTravelSwitchFromUI type: " + type);
            isSwitchOn = type == -1 ? true : (type == 1);
        } else {
            // Defaults to "true", so a missing cursor, missing columns or a missing key all read
            // as on.
            String tourValue = "true";
            Cursor cursor = null;
            try {
                cursor = ContextUtils.getContext().getContentResolver().query(
                        SupportConstant.PERSON_ALL_URI, null, null, null, null);
                if (cursor != null) {
                    Logger.i(TAG, "c is not null. ");
                    tourValue = readSwitchValue(cursor);
                } else if (retry && PrivacyUtils.isAllowPrivacy()) {
                    int retryTimes = 0;
                    Logger.w(TAG, "not find notify-switch from ui apk.retry begin!");
                    // 如果没有查询到，最多重试4次
                    int totalRetryTimes = 4;
                    while (isNeedRetry(cursor)) {
                        if (retryTimes >= totalRetryTimes) {
                            Logger.d(TAG, "find notify-switch try times more than: " + retryTimes);
                            break;
                        }
                        retryTimes++;
                        Logger.d(TAG, "try times: " + retryTimes);
                        long second2Mills = 1000L;
                        try {
                            Thread.sleep(getDelayInterval(retryTimes) * second2Mills);
                        } catch (InterruptedException e) {
                            Logger.e(TAG,
                                    "AdvanceTravelSwitch catch InterruptedException " + "when retry allow-privacy : ");
                        }
                        cursor = ContextUtils.getContext().getContentResolver().query(
                                SupportConstant.PERSON_ALL_URI, null, null, null, null);
                    }

                    Logger.d(TAG, " find travel-switch from ui apk try times: " + retryTimes);
                    if (cursor != null) {
                        tourValue = readSwitchValue(cursor);
                    }
                }

                // Recorded even when no cursor was obtained.
                QueryDataProviderController.setHasQueryDataFlagFromUI(true);
            } finally {
                // The cursor is closed here, before the value is used. The variable keeps its
                // reference, so the null check below still tells whether any cursor was returned.
                if (cursor != null) {
                    cursor.close();
                }
            }
            Logger.i(TAG, "ui advance-travel-switch: " + tourValue);
            isSwitchOn = Boolean.parseBoolean(tourValue);

            // Example: with no cursor the value stays "true", so code -1 is stored and the next
            // isSwitchOn call queries the UI again. A cursor reading true stores 1. Any other
            // reading stores 2, after which isSwitchOn returns false without querying.
            if (isSwitchOn) {
                SupportSpManager.getInstance().setAdvanceTravelSwitchType(null == cursor ? -1 : 1);
            } else {
                SupportSpManager.getInstance().setAdvanceTravelSwitchType(2);
            }
        }
        return isSwitchOn;
    }

    private static String readSwitchValue(Cursor c) {

        int ItemNameIndex = c.getColumnIndex("key");
        int valueIndex = c.getColumnIndex("value");
        if (ItemNameIndex == -1 || valueIndex == -1) {
            Logger.w(TAG, "getAdvanceTravelSwitch can not get key or value");
            return "true";
        }

        // Scans rows from the current cursor position and returns the value of the first row whose
        // key is advanced_travel_helper.
        while (c.moveToNext()) {
            if ("advanced_travel_helper"
                    .equals(c.getString(ItemNameIndex))) {
                Logger.d(TAG, "advance_travel_helper: " + c.getString(valueIndex));
                return c.getString(valueIndex);
            }
        }
        return "true";
    }
}
