/*
 * Keeps the secure setting skytone_status in line with the VSim platform's agreement state.
 * handleEvent is subscribed to four event codes and does nothing on API levels up to O. Codes 2, 7
 * and 54 run a time-throttled consistency check, and code 40 pushes an agreement change. In the
 * China region the value comes from the stored new-user agreement. Elsewhere it comes from the
 * bundle's privacy info, matched against the current account uid. The periodic path records its
 * last sync time in VSimSpManager.
 */
package com.huawei.android.vsim.settingrecmd;

import android.content.ContentResolver;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.privacy.PrivacyInfo;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.region.RegionService;

/**
 * 设置推荐流，同步vsim平台和设置中的协议勾选状态
 */
@Bean(age = 60)
public class SettingRecommendFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "SettingRecommendFlow";

    /**
     * The key is written as 1 when agreed and 0 otherwise.
     */
    private static final String SETTING_KEY = "skytone_status";

    @Override
    @OnEvent({2, 7, 40, 54})
    public void handleEvent(int event, Bundle bundle) {
        // API levels up to and including O (26) return at once, so syncing only happens on P and
        // later.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            LogX.d(TAG, "isPOrLater = false! return");
            return;
        }
        LogX.d(TAG, "handle event : " + event);
        switch (event) {
            case 2:
            case 7:
            case 54:
                handleSynchronizedPeriod();
                break;
            case 40:
                handleAgreementUpdated(bundle);
                break;
            default:
        }
    }

    // 协议状态更新时，同步设置中的状态
    private void handleAgreementUpdated(Bundle eventBundle) {
        if (eventBundle == null) {
            LogX.i(TAG, "agreement bundle is null, return.");
            return;
        }
        int setAgree;
        // 从vsim平台获取、设置协议状态，并同步更新到设置应用
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            // A bundle without the key yields 0. The setting is written only when the bundle and
            // stored values differ, and the stored value decides what is written: for example,
            // bundle 2 with stored 1 writes 1, and bundle 1 with stored 2 writes 0.
            int agreement = eventBundle.getInt("agreement");
            int vsimAgreement = VSimSpManager.getInstance().getNewUserAgreement();
            if (agreement != vsimAgreement) {
                LogX.d(TAG, "agreement changed, set skytone_status.");
                setAgree = 1 == vsimAgreement ? 1 : 0;
                Settings.Secure.putInt(ContextUtils.getApplicationContext().getContentResolver(),
                        SETTING_KEY, setAgree);
                LogX.d(TAG, "set agree: " + setAgree);
            }
            LogX.d(TAG, "agreement not changed, do nothing.");
        } else {
            // Outside China the setting is rewritten on every update event, with no comparison
            // against its current value.
            String privacyInfo = eventBundle.getString("privacyInfo");
            boolean isAgree = isCurrentUidAllowPrivacy(privacyInfo);
            setAgree = isAgree ? 1 : 0;
            LogX.d(TAG, "agreement changed, set skytone_status.");
            Settings.Secure.putInt(ContextUtils.getApplicationContext().getContentResolver(),
                    SETTING_KEY, setAgree);
            LogX.d(TAG, "set agree: " + setAgree);
        }
    }

    /**
     * 判断隐私协议是否已同意且属于当前帐号
     */
    private boolean isCurrentUidAllowPrivacy(String privacyInfoJson) {
        // A null or empty JSON string counts as not agreed.
        if (StringUtils.isEmpty(privacyInfoJson)) {
            Logger.d(TAG, "privacy info is empty");
            return false;
        }

        PrivacyInfo info = GsonWrapper.parseObject(privacyInfoJson, PrivacyInfo.class);
        Logger.d(TAG, "parse privacy info got exception");

        // A null parse result counts as not agreed. Agreement alone is not enough, because the uid
        // must also match the current HwID account.
        if (info == null || !info.isAgreed()) {
            Logger.d(TAG, "not agreed");
            return false;
        }

        boolean isAgree = info.compareUid(Hive.INST.route(HwIDService.class).getUid());
        Logger.d(TAG, "same uid? " + isAgree);
        return isAgree;
    }

    // 每次启动超过10min后，且距离上次同步时间超过7天，重新同步设置状态，并更新同步时间
    private void handleSynchronizedPeriod() {
        LogX.d(TAG, "synchronize started.");
        long skyToneStartTime = VSimSpManager.getInstance().getSkytoneStartTime();

        long curTime = System.currentTimeMillis();
        long lastSyncTime = VSimSpManager.getInstance().getLastSynchornizeRecmdTime();

        // 600000 ms is 10 minutes and 604800000 ms is 7 days. For example, a start 5 minutes ago
        // returns here, while a start an hour ago with the last sync 8 days ago goes on to the
        // check.
        if ((curTime - skyToneStartTime) <= 600000L) {
            LogX.d(TAG, "skytone started less than 10 min, can't synchronize");
            return;
        }

        if ((curTime - lastSyncTime) <= 604800000L) {
            LogX.d(TAG, "synchronized less than 7 days, can't synchronize");
            return;
        }

        ContentResolver contentResolver = ContextUtils.getApplicationContext().getContentResolver();
        try {
            // If the setting has never been written this throws, so nothing is written and the
            // sync time is left unchanged; the check then repeats on the next event.
            int settingsAgreement = Settings.Secure.getInt(contentResolver, SETTING_KEY);
            LogX.d(TAG, "get agree: " + settingsAgreement);

            int vsimAgreement = VSimSpManager.getInstance().getNewUserAgreement();
            // Only stored 2 with setting 0, or stored 1 with setting 1, counts as consistent. Any
            // other pair rewrites the setting: stored 1 writes 1 and any other stored value writes
            // 0, so stored 2 with setting 1 writes 0.
            if ((vsimAgreement == 2 && settingsAgreement == 0)
                    || (vsimAgreement == 1 && settingsAgreement == 1)) {
                // The sync time is updated in both branches, so the next check waits another 7
                // days.
                VSimSpManager.getInstance().setLastSynchornizeRecmdTime(System.currentTimeMillis());
            } else {
                int setAgree = 1 == vsimAgreement ? 1 : 0;
                Settings.Secure.putInt(contentResolver, SETTING_KEY, setAgree);

                VSimSpManager.getInstance().setLastSynchornizeRecmdTime(System.currentTimeMillis());

                LogX.d(TAG, "set setting: " + setAgree);
            }
            LogX.d(TAG, "synchronize finished.");
        } catch (Settings.SettingNotFoundException e) {
            LogX.d(TAG, "skytone_status get failed.");
        }
    }
}
