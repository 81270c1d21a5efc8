/*
 * Turns off data roaming automatically when its rules allow, and reports whether the device is on
 * mobile data abroad. disableDataRoamingAuto applies the emergency-network rules first when the
 * current order is an emergency-net order. It then rate-limits by the timestamps of earlier
 * switch-offs kept in AutoCloseRoamingRecord. A success appends a new timestamp, which feeds the
 * next rate-limit check, and shows a notification. Config and record are fetched from
 * ConfigurableService on each use.
 */
package com.huawei.android.vsim.hive.roam;

import com.huawei.android.vsim.core.VSimCoreState;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.AppContextHolder;
import com.huawei.hms.network.networkkit.api.AppInstallChecks;
import com.huawei.hms.network.networkkit.api.DataRoamCloser;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.roamswitch.AutoCloseRoamingConfig;
import com.huawei.skytone.model.config.roamswitch.AutoCloseRoamingRecord;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.roam.AutoCloseRoamService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.notify.NotifyManager;

import java.util.List;
import java.util.Set;

/**
 * AutoCloseRoamServiceImpl
 *
 */
@HiveService(from = AutoCloseRoamService.class, isAllowCreate = false, name = "AutoCloseRoamService",
        authority = "com.huawei.skytone.main")
public class AutoCloseRoamServiceImpl implements AutoCloseRoamService {
    private static final String TAG = "AutoCloseRoamServiceImpl";

    /**
     * Milliseconds in a day, 86,400,000; being a long, multiplying it by an int day count is done
     * in long arithmetic.
     */
    private static final long ONE_DAY_STAMPS = 1000 * 60 * 60 * 24;

    private boolean checkCanDisableDataRoaming(boolean enableEmeNet) {
        // Emergency-network orders must also pass the flag and app blacklist check; other orders
        // skip it.
        if (enableEmeNet && !isAutoCloseRoamEnableByFlagAndAppBlacklist()) {
            Logger.e(TAG, "emergency network roaming check not pass");
            return false;
        }
        AutoCloseRoamingConfig autoCloseRoamingConfig = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(AutoCloseRoamingConfig.class);
        if (autoCloseRoamingConfig == null) {
            Logger.e(TAG, "autoCloseRoamingConfig is null");
            // A missing config does not block: with no limits to apply, roaming may be closed.
            return true;
        }
        return isAutoCloseRoamEnableByTimesAndTime(autoCloseRoamingConfig.getCloseRoamTimes(),
                autoCloseRoamingConfig.getCloseRoamTime());
    }

    private boolean isAutoCloseRoamEnableByFlagAndAppBlacklist() {
        AutoCloseRoamingConfig autoCloseRoamingConfig = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(AutoCloseRoamingConfig.class);
        if (autoCloseRoamingConfig == null) {
            return false;
        }
        // Only a flag value of exactly 1 enables the emergency path; any other value refuses.
        int flag = autoCloseRoamingConfig.getEmergNetwork().getFlag();
        if (flag != 1) {
            Logger.i(TAG, "isAutoCloseRoamingEnable Flag : " + flag);
            return false;
        }
        List<String> appBlacklist = autoCloseRoamingConfig.getEmergNetwork().getAppBlacklist();
        boolean isBlackAppInstalled = isBlackListAppInstalled(appBlacklist);
        Logger.i(TAG, "isAutoCloseRoamingEnable Flag : " + flag + " BlackListApp"
                + " not Installed : " + !isBlackAppInstalled);
        // Allowed only when no blacklisted package is installed, so an empty blacklist allows.
        return !isBlackAppInstalled;
    }

    private boolean isAutoCloseRoamEnableByTimesAndTime(int times, int time) {
        AutoCloseRoamingRecord record = Hive.INST.route(ConfigurableService.class).getConfigurable(
                AutoCloseRoamingRecord.class);
        List<Long> autoCloseStamps = record.getCloseStamps();
        // Fewer than times earlier switch-offs means the limit cannot yet be reached.
        if (autoCloseStamps.size() < times) {
            Logger.i(TAG, "auto close times < " + times);
            return true;
        }
        // Stamps are appended in time order, so this picks the times-th most recent. For example,
        // times 3 with stamps [a, b, c, d] picks b, and closing is allowed again once b is more
        // than time days old, giving at most times closings in any time-day window.
        long autoCloseStamp = autoCloseStamps.get(autoCloseStamps.size() - times);
        if (System.currentTimeMillis() - autoCloseStamp > time * ONE_DAY_STAMPS) {
            Logger.i(TAG, "auto close interval > " + time);
            return true;
        }
        return false;
    }

    private boolean isBlackListAppInstalled(List<String> appBlacklist) {
        // Stops at the first installed package.
        for (String appPackageName : appBlacklist) {
            if (AppInstallChecks.isInstalled(AppContextHolder.getContext(), appPackageName)) {
                Logger.i(TAG, "appBlacklist isInstall true");
                return true;
            }
        }
        Logger.i(TAG, "appBlacklist isInstall false");
        return false;
    }

    /**
     * disableDataRoamingAuto
     */
    @Override
    public boolean disableDataRoamingAuto() {
        boolean autoDisableFlag = false;
        boolean enableEmeNet = VSimCoreState.getOrderType()
                == SupportConstant.OrderType.EMERGENCY_NET.value();
        if (checkCanDisableDataRoaming(enableEmeNet)) {
            autoDisableFlag = DataRoamCloser.closeDataRoaming();
        }
        Logger.d(TAG, "Data roaming disabled: " + autoDisableFlag);
        // Only a successful close is recorded and announced; the stored timestamp counts toward
        // later rate-limit checks.
        if (autoDisableFlag) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(
                    AutoCloseRoamingRecord.class, record -> {
                record.getCloseStamps().add(System.currentTimeMillis());
                Logger.d(TAG, "saved auto close roaming timeStamp");
            });
            NotifyManager.AUTO_CLOSE_ROAMING.show();
        }
        return autoDisableFlag;
    }

    @Override
    public boolean isOverseaAndMobileConnected() {
        // Returns false early when there is no mobile data connection or when the virtual SIM is
        // enabled.
        if (!NetworkUtils.isMobileConnected()) {
            Logger.i(TAG, "isMobileConnected false");
            return false;
        } else if (Hive.INST.route(VSimUtilService.class).isVSimEnabled()) {
            Logger.i(TAG, "VSim Enabled");
            return false;
        }

        Set<String> plmnIdSet = Hive.INST.route(VSimUtilService.class).getHardSimPlmnSet(false);
        // With no physical SIM PLMNs there is nothing to judge, so the device is not treated as
        // abroad.
        if (plmnIdSet.isEmpty()) {
            Logger.e(TAG, "getHardSimPlmnSet is empty.");
            return false;
        }
        // Illegal PLMNs are skipped, so a set holding only illegal ones still yields true.
        for (String plmnId : plmnIdSet) {
            if (!PlmnUtils.isLegalPlmn(plmnId)) {
                Logger.e(TAG, "plmn is illegal.");
                continue;
            }
            String mcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmnId);
            // MCC 460 is the China code, as the log says; any SIM with it means the device is not
            // overseas.
            if (!StringUtils.isEmpty(mcc) && "460".equals(mcc)) {
                Logger.d(TAG, "mcc in CN.");
                return false;
            }
        }

        return true;
    }
}
