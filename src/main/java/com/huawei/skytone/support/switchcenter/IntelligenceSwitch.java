/*
 * Decides whether the intelligent push switch is on, for the China region only, by layering three
 * sources: an agreement flag in shared preferences, a stored switch record, and a key-value row
 * read from the UI app's content provider. isIntelligenceSwitchOn checks the flag first. When the
 * flag was never written, it goes to updateIntelliSwitchOn, which decodes the stored record and
 * asks getIntelliSwitchFromUI to query the provider only when no state is stored. A value found in
 * the provider is written back into both the flag and the record, so later calls answer from
 * preferences without a query. The provider query may block the calling thread while it sleeps
 * between retries.
 */
package com.huawei.skytone.support.switchcenter;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.model.IntelligenceSwitchData;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligenceSwitch extends BaseSwitch {
    private static final String TAG = "IntelligenceSwitch";

    /**
     * 判断智能推送开关
     *
     * @return result
     */
    public static boolean isIntelligenceSwitchOn() {
        // Outside the China region each public method in this class returns false before it
        // touches preferences or the provider.
        boolean isChina = Hive.INST.route(RegionService.class).isRegionChina();
        if (!isChina) {
            Logger.i(TAG, "isIntelligenceSwitchOn not regionChina");
            return false;
        }

        Context context = ContextUtils.getApplicationContext();
        // Without the UI package installed the switch reads as off, even if an agreement flag was
        // stored earlier.
        if (!PackageUtils.isTargetApkExist(context, "com.huawei.hiskytone")) {
            Logger.i(TAG, "isIntelligenceSwitchOn, ui is not exist.");
            return false;
        }

        //是否存在协议同意标志位
        boolean exitAgreeFlag = SupportSpManager.getInstance().
            contains("free_traffic_agree");
        // A missing flag key means no agreement was recorded, so the stored record decides
        // instead, or failing that the provider. allow is true here, so a null provider cursor
        // gets retried.
        if (!exitAgreeFlag) {
            Logger.i(TAG, "exitAgreeFlag is false.");
            return updateIntelliSwitchOn(true);
        }

        boolean intelligenceSwitch = false;
        // Only a stored 1 counts as on; 2 or any other value reads as off. These are the same
        // values getIntelliSwitchFromUI writes.
        if (1 == SupportSpManager.getInstance().isFreeTrafficAgree()) {
            intelligenceSwitch = true;
        } else {
            intelligenceSwitch = false;
        }
        return intelligenceSwitch;
    }

    /**
     * 更新智能推送开关
     *
     * @param allow allow
     *
     * @return result
     */
    public static boolean updateIntelliSwitchOn(boolean allow) {
        // Despite the name, the result comes from the stored record first; something is written
        // only when the provider path is taken.
        Logger.d(TAG, "isIntelliSwitchOn");
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            Logger.i(TAG, "isIntelliSwitchOn not regionChina");
            return false;
        }
        JSONObject value = SupportSpManager.getInstance().getIntelliSwitchReportData();
        // -1 marks no known state. It stays -1 when nothing is stored or the record fails to
        // decode, so a corrupt record also falls through to the provider query.
        int switchIntel = -1;
        if (value != null) {
            try {
                IntelligenceSwitchData storeIntelli = IntelligenceSwitchData.decode(value);
                switchIntel = storeIntelli.getSwitchState();
            } catch (JSONException e) {
                Logger.e(TAG, "isIntelliSwitchOn, JSONException.");
            }
        }

        // A decoded state of 1 is on; any other stored state, such as 2, is off.
        if (switchIntel == -1) {
            //存储没有保存开关值,从Ui读取
            Context context = ContextUtils.getApplicationContext();
            if (PackageUtils.isTargetApkExist(context, "com.huawei.hiskytone")) {
                return getIntelliSwitchFromUI(allow);
            } else {
                //Ui没有安装
                return false;
            }
        } else if (switchIntel == 1) {
            //存储保存开关值已经打开
            return true;
        } else {
            //存储保存开关值已经关闭
            return false;
        }
    }

    /**
     * 从ui拉取switch值
     *
     * @param allow allow
     */
    public static boolean getIntelliSwitchFromUI(boolean allow) {
        Logger.d(TAG, "getIntelliSwitchFromUI start ");
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            Logger.i(TAG, "getIntelliSwitchFromUI not regionChina");
            return false;
        }
        boolean intelligenceSwitch = false;
        // Unlike the network and travel switches, a refused provider query here returns false
        // without consulting any stored value.
        if (!QueryDataProviderController.canQueryProviderDataFromUI()) {
            Logger.i(TAG, "getIntelliSwitchFromUI can not query. ");
            return false;
        }

        //请求参数
        String selection = null;
        // All-null selection, arguments and sort order fetch every row; getIntelliSwitch picks out
        // the wanted key.
        String[] selectionArgs = null;
        String sortOrder = null;
        Cursor c = null;
        int retryTimes = 0;
        String notifySwitch = "";
        try {
            c = ContextUtils.getApplicationContext().getContentResolver().query(SupportConstant.PERSON_ALL_URI, null,
                selection, selectionArgs, sortOrder);
            if (c != null) {
                notifySwitch = getIntelliSwitch(c);
            } else {
                // Retries happen only when the caller allows them and the UI app is installed;
                // otherwise a null cursor leaves notifySwitch empty.
                if (allow && VSimPackageUtils.isUiApkInstalled()) {
                    Logger.e(TAG, "not find intelligence-switch from ui apk.retry begin!");
                    // isNeedRetry from the base class decides whether to query again, and the
                    // counter caps this at four re-queries. Each re-query follows a sleep of
                    // getDelayInterval(retryTimes) seconds on the calling thread. An interrupt is
                    // only logged, and the next query still runs.
                    while ( isNeedRetry(c)) {
                        if (retryTimes >= 4) {
                            Logger.d(TAG, "find intelligence-switch try times more than: " + retryTimes);
                            break;
                        }
                        retryTimes++;
                        Logger.d(TAG, "try times: " + retryTimes);
                        try {
                            Thread.sleep(getDelayInterval(retryTimes) * 1000L);
                        } catch (InterruptedException e) {
                            Logger.w(TAG, "catch InterruptedException when retry allow-privacy : " + e.getMessage());
                        }
                        c = ContextUtils.getApplicationContext().getContentResolver().
                            query(SupportConstant.PERSON_ALL_URI, null, selection, selectionArgs, sortOrder);
                    }
                    Logger.d(TAG, " find intelligence-switch from ui apk try times: " + retryTimes);
                    if (c != null) {
                        notifySwitch = getIntelliSwitch(c);
                    }
                }
            }
            // Set once the query path finishes, even when no cursor came back. It is skipped if a
            // query throws, since the exception leaves through finally.
            QueryDataProviderController.setHasQueryDataFlagFromUI(true);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Logger.i(TAG, "ui intelligence-switch: " + notifySwitch);
        // Boolean.parseBoolean accepts only "true" in any letter case, so "TRUE" stores state 1
        // while "1" or "on" stores state 2. The same 1 or 2 goes to both the agreement flag and
        // the report record, which keeps isIntelligenceSwitchOn and updateIntelliSwitchOn in step.
        if (!StringUtils.isEmpty(notifySwitch)) {
            intelligenceSwitch = Boolean.parseBoolean(notifySwitch);
            IntelligenceSwitchData data = new IntelligenceSwitchData();
            if (intelligenceSwitch) {
                data.setSwitchState(1);
                SupportSpManager.getInstance().setFreeTrafficAgree(1);
            } else {
                data.setSwitchState(2);
                SupportSpManager.getInstance().setFreeTrafficAgree(2);
            }
            SupportSpManager.getInstance().setIntelliSwitchReportData(data);
            Logger.i(TAG, "isIntelliSwitchOn, send event: " + intelligenceSwitch);
            // Event 59 is sent only when a value was read and stored.
            Dispatcher.instance().send(59, null);
        } else {
            // No value was found because of a missing cursor, missing columns or an absent key.
            // The method reports on but stores nothing, so the next call queries again.
            intelligenceSwitch = true;
        }
        return intelligenceSwitch;
    }


    private static String getIntelliSwitch(Cursor c) {
        // Scans forward from the cursor's current position and returns the value of the first row
        // whose key is intelligence-switch. An empty string means the columns or the key are
        // missing.
        int nameIndex = c.getColumnIndex("key");
        int valueIndex = c.getColumnIndex("value");
        if ((nameIndex == -1) || (valueIndex == -1)) {
            Logger.e(TAG, "getNotifySwitch can not get key or value");
            return "";
        }
        while (c.moveToNext()) {
            if ("intelligence-switch".equals(c.getString(nameIndex))) {
                Logger.d(TAG, "intelligence-switch: " + c.getString(valueIndex));
                return c.getString(valueIndex);
            }
        }

        return "";
    }
}
