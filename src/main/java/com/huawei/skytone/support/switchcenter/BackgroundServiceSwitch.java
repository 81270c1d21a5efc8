/*
 * Decides whether a background service may start, using a cached code from SupportSpManager: 1
 * allows, 2 denies and -1 means unknown. For -1, isAllowBackgroundService calls
 * isAllowBackgroundReadFromUI. That method reads the allow-background-service key from a content
 * provider when QueryDataProviderController permits it, and caches the outcome through
 * updateAllowBackgroundSp. Unlike the auto-upgrade switch, there is no region check.
 */
package com.huawei.skytone.support.switchcenter;

import android.database.Cursor;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.sp.SupportSpManager;

public class BackgroundServiceSwitch extends BaseSwitch {

    private static final String TAG = "BackgroundServiceSwitch";

    /**
     * 是否允许启动后台服务,返回true允许启动,false不允许启动
     *
     * 背景服务的启动相关开关由UI侧界面控制，缓存中没有值时需要从UI侧查询
     * KEY：allow-background-service
     * VALUE：true -> 允许启动后台服务
     *        false -> 不允许启动后台服务
     */
    public static boolean isAllowBackgroundService() {
        int tempAllowType = SupportSpManager.getInstance().getAllowBackgroundService();
        // Any code other than 1, 2 or -1, for example 0, returns false without a query.
        switch (tempAllowType) {
            case 1:
                Logger.i(TAG, "isAllowBackgroundService(), allow-background-service: true");
                return true;
            case 2:
                Logger.i(TAG, "isAllowBackgroundService(), allow-background-service: false");
                break;
            case -1:
                return isAllowBackgroundReadFromUI();
            default:
                break;
        }
        return false;
    }

    /**
     * 是否允许启动后台服务,返回true允许启动,false不允许启动
     */
    public static boolean isAllowBackgroundReadFromUI() {
        Logger.d(TAG, "isAllowBackgroundReadFromUI start ");

        // When querying is not permitted, only a cached 1 allows; -1 counts as denied here.
        if (!QueryDataProviderController.canQueryProviderDataFromUI()) {
            final int allowType = SupportSpManager.getInstance().getAllowBackgroundService();
            Logger.d(TAG, "isAllowBackgroundReadFromUI allowType: " + allowType);
            return allowType == 1;
        }
        // A null cursor keeps this default of true, which is left uncached at -1 so it is asked again.
        String allowBackground = "true";
        Cursor c = null;
        try {
            c = ContextUtils.getApplicationContext().getContentResolver()
                .query(SupportConstant.PERSON_ALL_URI, null, null, null, null);
            if (c != null) {
                allowBackground = getBackgroundSrv(c);
            }
            // Set after every completed query, including one that returned a null cursor.
            QueryDataProviderController.setHasQueryDataFlagFromUI(true);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Logger.i(TAG, "isAllowBackgroundReadFromUI end, allowBackground: " + allowBackground);
        boolean isAllowBackground = Boolean.parseBoolean(allowBackground);
        // The cursor is already closed; only whether it was null is used, to keep the answer
        // at -1 when the provider gave nothing.
        updateAllowBackgroundSp(isAllowBackground, c);
        return isAllowBackground;
    }

    /**
     * Missing key or value columns give "false", no allow-background-service row gives "true", and
     * otherwise the matching row's value string is returned.
     */
    private static String getBackgroundSrv(Cursor c) {
        int keyIndex = c.getColumnIndex("key");
        int valueIndex = c.getColumnIndex("value");
        if (keyIndex == -1 || valueIndex == -1) {
            Logger.e(TAG, "can not get key or vlaue from ui apk.");
            return "false";
        }
        while (c.moveToNext()) {
            if ("allow-background-service".equals(c.getString(keyIndex))) {
                Logger.d(TAG, "getBackgroundSrv(), allow-background-service:" + c.getString(valueIndex));
                return c.getString(valueIndex);
            }
        }
        return "true";
    }

    /**
     * An allowed answer with a cursor stores 1, a null cursor stores -1, and a denied answer with
     * a cursor stores 2. For example, a provider value "false" stores 2, so the next
     * isAllowBackgroundService call returns false without a query.
     */
    private static void updateAllowBackgroundSp(boolean isAllowBackground, Cursor c) {
        if (isAllowBackground && c != null) {
            SupportSpManager.getInstance().setAllowBackgroundService(1);
        } else {
            if (c == null) {
                SupportSpManager.getInstance().setAllowBackgroundService(-1);
            } else {
                SupportSpManager.getInstance().setAllowBackgroundService(2);
            }
        }
    }
}
