/*
 * Gathers static helpers for the alert flow. They read the virtual SIM status and current strategy
 * through Hive-routed services, check that the roamed network is covered by the slave card, and
 * probe Wi-Fi reachability. They also format traffic amounts and match the current networks
 * against a configured forbidden list. isNormalOrLimitSlave and isPreloadSlave both require
 * hasValidSlave first and then compare the act value from getCurrStrategyAct. Persistent state
 * lives in VSimSpManager, which holds the bad Wi-Fi SSID set and the auto coupon and order IDs.
 */
package com.huawei.android.vsim.alert.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.android.vsim.alert.config.AlertConfig;
import com.huawei.android.vsim.alert.report.ArrivalExeCheckLog;
import com.huawei.android.vsim.alert.report.ErrorType;
import com.huawei.android.vsim.behaviour.record.OrderPrepareRecorder;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.connection.ConnectionUtil;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyInType;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.utils.CoverageUtils;

import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * 提醒业务中用到的工具函数
 *
 */
public class AlertUtils {
    private static final String TAG = "AlertUtils";

    /**
     * 判断海外定制虚拟卡是否开启
     *
     * @return true 开启 false 未开启
     */
    public static boolean isVSimEnabled() {
        int status = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // Returns true only for the seven status codes listed; any other status gives false.
        return status == 103 || status == 305 || status == 104 || status == 201 || status == 202
            || status == 203 || status == 204;
    }

    public static boolean isMasterStatus() {
        return VSimManager.isMasterState();
    }

    /**
     * 判断海外定制虚拟卡是否激活或生效
     *
     * @return true 激活或生效 false 未激活或生效
     */
    public static boolean isVSimSlaveNormalOrLimit() {
        int status = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // 激活状态需要再内部识别普通和限速订单
        if (status == 201) {
            int act = getCurrStrategyAct();
            return act == 2 || act == 3;
        } else {
            return status == 203 || status == 204;
        }
    }

    /**
     * 判断给定网络是否有效（针对实际漫游到的海外网络而不是策略里的网络）
     *
     * @param plmn 当前网络
     * @return true 合法，false非法
     */
    public static boolean hasValidSlave(String plmn) {
        VSimInfo vSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        // Without slave card info there is nothing to match the network against.
        if (vSimInfo == null) {
            LogX.e(TAG, "slave not exist");
            return false;
        }

        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        // A strategy with no remaining quantity (queryExactLeft at or below 0) counts as invalid,
        // even when the card info exists.
        if (currStrategy == null || currStrategy.queryExactLeft() <= 0) {
            LogX.i(TAG, "slave invalid");
            return false;
        }

        String vimSimIncludeString = vSimInfo.getInclude();
        if (TextUtils.isEmpty(vimSimIncludeString) || TextUtils.isEmpty(plmn)) {
            LogX.e(TAG, "slave not match " + plmn);
            return false;
        }

        // The include list is comma-separated and matching is by prefix, so a plmn of "460"
        // matches an entry "46001", while empty entries are skipped.
        String[] vimSimIncludeLists = vimSimIncludeString.split(",");
        for (String vimSimInclude : vimSimIncludeLists) {
            if (!TextUtils.isEmpty(vimSimInclude) && vimSimInclude.startsWith(plmn)) {
                return true;
            }
        }

        LogX.e(TAG, "slave not match " + plmn);
        return false;
    }

    /**
     * 判断从投放的时候起用户有效的虚拟卡为普通版或限速版的订单
     *
     * @param plmn 当前网络
     * @return 符合条件的返回true，否则返回false
     */
    public static boolean isNormalOrLimitSlave(String plmn) {
        if (!hasValidSlave(plmn)) {
            return false;
        }

        // Act 2 or 3 selects this case, the same pair isVSimSlaveNormalOrLimit checks for status
        // 201.
        int act = getCurrStrategyAct();
        return act == 2 || act == 3;
    }

    /**
     * 判断从投放的时候起用户有效的虚拟卡为预订购版的订单
     *
     * @param plmn 当前网络
     * @return 符合条件的返回true，否则返回false
     */
    public static boolean isPreloadSlave(String plmn) {
        if (!hasValidSlave(plmn)) {
            return false;
        }

        int act = getCurrStrategyAct();
        // Only act 1 qualifies; the 0 returned when no strategy is set never does.
        return act == 1;
    }

    /**
     * 获取当前虚拟卡的策略动作
     *
     * @return 当前虚拟卡的策略
     */
    public static int getCurrStrategyAct() {
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        // Returns 0 when there is no current strategy or it holds no Strategy object, so callers
        // comparing against 1, 2 or 3 get false.
        if (currStrategy == null) {
            return 0;
        }

        Strategy strategy = currStrategy.getStrategy();
        if (strategy == null) {
            return 0;
        }

        return strategy.getAct();
    }

    /**
     * 判断智能提醒时的wifi环境是否可用，必须连接检测成功才认为可用
     *
     * @return true 可用 false 不可用
     */
    public static boolean isWifiAvailable() {
        WifiManager wifiManager = ClassCastUtils.cast(ContextUtils.getApplicationContext().getApplicationContext()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE), WifiManager.class);
        if (wifiManager == null) {
            LogX.e(TAG, "wifiManager is null");
            return false;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            LogX.e(TAG, "wifiInfo is null");
            return false;
        }

        String currSsid = wifiInfo.getSSID();
        // An empty SSID, or the placeholder Android reports when the SSID is not available, is
        // treated as not connected.
        if (StringUtils.isEmpty(currSsid) || currSsid.equals("<unknown ssid>")) {
            LogX.e(TAG, "unknown ssid");
            return false;
        }

        Set<String> wifiSet = VSimSpManager.getInstance().getBadWifi();
        LogX.d(TAG, "bad wifi set: " + wifiSet.toString());
        // SSIDs that failed an earlier probe are rejected without probing again.
        if (wifiSet.contains(currSsid)) {
            LogX.e(TAG, "curr wifi in the bad wifi set");
            return false;
        }

        // Up to three probes are made and each result is recorded. The first result other than -1
        // makes the Wi-Fi count as usable and ends the loop.
        for (int i = 0; i < 3; ++i) {
            long diff = ConnectionUtil.checkBAGConnSync();
            OrderPrepareRecorder.dataStatus(diff, NetworkType.WIFI, "");
            if (diff != -1) {
                return true;
            }
        }

        // After three failures the SSID is added to the persisted bad set, so later calls for this
        // SSID return false at the set check above.
        LogX.i(TAG, "wifi conn check fail, add to bad wifi set");
        wifiSet.add(currSsid);
        VSimSpManager.getInstance().setBadWifi(wifiSet);
        return false;
    }

    /**
     * 格式化使用流量量
     *
     * @param kbFlux kb流量
     * @return 格式化后的流量
     */
    public static String[] formatKbFluxData(long kbFlux) {
        LogX.d(TAG, "formatKbFluxData kbFlux:" + kbFlux);
        String[] fluxStrings = new String[2];
        // Input is in KB: below 1048576 KB (1 GB) it is shown in MB, otherwise in GB. For example,
        // 1536 gives {"1.5", "MB"} and 2097152 gives {"2", "GB"}.
        if (kbFlux < 1048576L) {
            fluxStrings[0] = divider(kbFlux, 1024L);
            fluxStrings[1] = "MB";
        } else {
            fluxStrings[0] = divider(kbFlux, 1048576L);
            fluxStrings[1] = "GB";
        }
        return fluxStrings;
    }

    private static String divider(long data, long unit) {
        // Exact multiples are printed as whole numbers. Other values get one decimal with the
        // English locale, so the separator is a dot; for example, 500 KB gives 500/1024 ≈ 0.488,
        // printed as "0.5".
        if (data % unit == 0) {
            return String.valueOf(data / unit);
        }

        try {
            return String.format(Locale.ENGLISH, "%.1f", 1.0f * data / unit);
        } catch (IllegalFormatException ex) {
            LogX.e(TAG, "divider IllegalFormatException");
            // If formatting throws, the unrounded float text is returned instead.
            return String.valueOf(1.0f * data / unit);
        }
    }

    /**
     * 清除autoid信息
     */
    public static void clearAutoID() {
        LogX.d(TAG, "clearAutoID .");
        setAutoID("", "");
    }

    /**
     * 设置autoid信息
     *
     * @param couponId 优惠券编码的设置
     * @param orderId  订单编码的设置
     */
    public static void setAutoID(String couponId, String orderId) {
        VSimSpManager.getInstance().setAutoCouponId(couponId);
        VSimSpManager.getInstance().setAutoOrderId(orderId);
    }

    /**
     * 判断当前网络中是否含有禁止网络
     *
     * @param mcc 当前MCC
     * @param cause 执行模块
     * @param failCause 失败原因
     * @param code 错误码
     * @return true 当前网络含有禁止网络
     */
    public static boolean checkForbitPlmns(String mcc, NotifyInType cause, String failCause, int code) {
        Logger.i(TAG, "checkForbitPlmns enter. ");
        // Without both privacy consents, the check reports no forbidden network and logs nothing.
        if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy()
                || !Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
            return false;
        }
        Set<String> plmns = Hive.INST.route(VSimUtilService.class).getCurrentPlmn();
        if (plmns.isEmpty()) {
            Logger.i(TAG, "plmn is empty. ");
            return false;
        }

        List<String> forbidPlmns = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(AlertConfig.class).getForbidPlmns();

        // The first current PLMN equal to any configured forbidden PLMN ends the search with true;
        // empty PLMN entries are skipped.
        for (String forbid : forbidPlmns) {
            for (String plmn : plmns) {
                if (StringUtils.isEmpty(plmn) || !plmn.equals(forbid)) {
                    continue;
                }

                // When no MCC is passed in, the MCC is derived from the matched PLMN.
                String currentMcc = mcc;
                if (StringUtils.isEmpty(currentMcc)) {
                    currentMcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmn);
                }

                boolean canRecord = canRecordLog(currentMcc,
                        CoverageUtils.checkInVSimCoverage(currentMcc, CoverageMgr.getVSimCoverages()));
                Logger.d(TAG, "canRecord: " + canRecord);
                // Logging is conditional, but the return value is not: a forbidden match returns
                // true even when no log is written.
                if (canRecord) {
                    ArrivalExeCheckLog checkLog = new ArrivalExeCheckLog(cause);
                    checkLog.setErrorType(ErrorType.PLMN_FORBID);
                    // A new random UUID string is passed with each record.
                    checkLog.recordLog(currentMcc, UUID.randomUUID().toString(), failCause, code);
                }

                return true;
            }
        }

        Logger.i(TAG, "checkForbitPlmns false.");

        return false;
    }

    private static boolean canRecordLog(String mcc, boolean inCoverage) {
        Logger.i(TAG, "canRecordLog enter: " + mcc);
        // Logging requires a non-empty MCC that lies inside the virtual SIM coverage; if either
        // condition fails, the result is false.
        if (!inCoverage || TextUtils.isEmpty(mcc)) {
            Logger.i(TAG, "not in vsim coverage or currentMcc is empty. ");
            return false;
        }
        return true;
    }
}
