/*
 * Checks whether an order may be run automatically when the device arrives in a new country (MCC),
 * runs that order, and handles its result. getOrderAutoExeFlag refreshes the master parameters and
 * then calls Helper.computeAutoExeFlag. That method walks an ordered chain of checks and returns
 * one of the three AUTO_EXE_FLAG values as soon as a check decides the case, noting the reason on
 * an ArrivalExeCheckLog. autoExeOrder listens for Dispatcher event 4 and starts
 * executeServiceOrder. handleAutoExeResult stores the outcome in the AlertCache. The AlertCache is
 * the shared state: its AutoExeRecord (last MCC, result and time) is read by checkLastExeRecord
 * and written by saveExeResult, and it also holds per-MCC inhibition records.
 */
package com.huawei.android.vsim.alert;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.android.vsim.alert.model.AlertCache;
import com.huawei.android.vsim.alert.model.AutoExeInhibition;
import com.huawei.android.vsim.alert.model.AutoExeRecord;
import com.huawei.android.vsim.alert.model.AutoExeResult;
import com.huawei.android.vsim.alert.report.ArrivalExeCheckLog;
import com.huawei.android.vsim.alert.report.ErrorType;
import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.core.AutoOrderRunner;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.location.ShakingFenceDetectionManager;
import com.huawei.android.vsim.location.schema.ShakingFenceDetectEvent;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.freetrial.schema.TrialNotificationInfo;
import com.huawei.android.vsim.logic.freetrial.schema.TrialProductInfo;
import com.huawei.android.vsim.logic.superapp.SuperAppHelper;
import com.huawei.android.vsim.model.CountryChangedInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.model.arrival.ArrivalServiceData;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyInType;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.service.location.GeoLocateListener;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.availableservice.ArrivalServiceCacheAdapter;
import com.huawei.skytone.support.data.model.ArrivalExecuteService;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.executor.ArrivalAutoExecExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

// 自动接续业务前置校验逻辑
public class AutoExePrepare {
    // 该场景下，自动接续执行/提示开关都可义
    static final int AUTO_EXE_FLAG_ALLOW = 0;

    // 该场景下，不允许自动接续执行，也不允许弹提示
    static final int AUTO_EXE_FLAG_NOT_ALLOW = 1;

    // 该场景下，只允许弹提示，不允许自动接续执行
    static final int AUTO_EXE_FLAG_ALLOW_ALERT = 2;

    private static final String TAG = "AutoExePrepare";

    /**
     * Holds the ordered check chain. Every method is static, and the private constructor prevents
     * instances.
     */
    static class Helper {

        private Helper() {
        }

        /**
         * Runs before any check, so the finally block in computeAutoExeFlag knows whether to
         * persist the check log. Only an MCC that is inside coverage and not empty is logged.
         */
        public static boolean canRecordLog(String currentMcc, boolean isCoverage) {
            LogX.i(TAG, "canRecordLog enter. ");
            if (!isCoverage || TextUtils.isEmpty(currentMcc)) {
                LogX.i(TAG, "not in vsim coverage or mcc is empty. ");
                return false;
            }

            return true;
        }

        /**
         * Each check can end the chain, so the order of the checks decides which reason wins. A
         * caller gets AUTO_EXE_FLAG_ALLOW only if every check passes down to getBaseAutoExeFlag.
         * The finally block runs on every return. When canRecordLog allowed it, that block records
         * the log with whatever error type was set last. The empty-MCC return and the
         * out-of-coverage return set no error type of their own.
         */
        static int computeAutoExeFlag(NotifyInType typeToNotify, String execId, String currentMcc, boolean isCoverage,
            AlertCache cache, String masterMcc, int notifyId) {

            ArrivalExeCheckLog exeCheck = new ArrivalExeCheckLog(typeToNotify);
            boolean recordLog = canRecordLog(currentMcc, isCoverage);
            try {
                // The last record may belong to another MCC. Its MCC is copied into the log here,
                // before any early return, so every logged result carries it.
                AutoExeRecord record = cache.getAutoExeRecord();
                if (record != null) {
                    exeCheck.setOldMcc(record.getLastMcc());
                }

                // Comes first: within the auto-close window, both alert and execution are
                // suppressed, whatever the location is.
                boolean isVSimAutoClosed = isWithinAutoCloseWindow(typeToNotify);
                if (isVSimAutoClosed) {
                    LogX.e(TAG, "vsim auto close ,  restrain notify !");
                    exeCheck.setErrorType(ErrorType.AUTO_CLOSE_RESTRAIN);
                    return AUTO_EXE_FLAG_NOT_ALLOW;
                }

                // May block for up to 10 s while waiting for a location fix; see isInChina.
                if (isInChina(typeToNotify, isCoverage)) {
                    LogX.d(TAG, "in china !");
                    exeCheck.setErrorType(ErrorType.LAC_IN_CHINA);

                    // Only an MCC change that happens inside the shaking fence posts the detection
                    // event. The result is still NOT_ALLOW.
                    if (typeToNotify == NotifyInType.MCC_CHANGED
                        && ShakingFenceDetectionManager.getInstance().isInShakingFence()) {
                        LogX.i(TAG, "post: shaking fence detect event");
                        EventBus.getDefault().post(new ShakingFenceDetectEvent());
                    }

                    return AUTO_EXE_FLAG_NOT_ALLOW;
                }

                // Returns NOT_ALLOW when this MCC already succeeded, and ALLOW_ALERT when it
                // failed or another MCC ran within the last 30 minutes. Either way the reason is
                // logged as ORDER_EXECUTED.
                int ret = checkLastExeRecord(currentMcc, record);
                if (ret != AUTO_EXE_FLAG_ALLOW) {
                    LogX.i(TAG, "auto exe flag allow. ");
                    exeCheck.setErrorType(ErrorType.ORDER_EXECUTED);

                    return ret;
                }

                // current mcc is empty, can alert but not auto-exe
                if (TextUtils.isEmpty(currentMcc)) {
                    LogX.i(TAG, "current mcc is empty, do NOT allow auto exe");

                    return AUTO_EXE_FLAG_ALLOW_ALERT;
                }

                // A missing CountryChangedInfo counts as "not changed", so the alert is still
                // allowed. The comparison also takes the privacy agreement state and the home MCC.
                CountryChangedInfo countryChangedInfo = VSimStatus.getCountryChangedInfo();
                if (countryChangedInfo == null || countryChangedInfo.isCountryNotChanged(currentMcc,
                        Hive.INST.route(OOBEService.class).agreePrivacy(),
                        Hive.INST.route(HomeCountryInfoService.class).getHomeMcc())) {

                    LogX.i(TAG, "mcc not change.");
                    exeCheck.setErrorType(ErrorType.MCC_NO_CHANGED);
                    return AUTO_EXE_FLAG_ALLOW_ALERT;

                }

                // Leaving the shaking fence skips the timeout test, so that event can pass even
                // after the country-change time window has closed.
                boolean isTimeout = (typeToNotify != NotifyInType.LEAVE_SHAKING_FENCE) && countryChangedInfo.isCountryChangedTimeout();
                if (isTimeout) {
                    LogX.i(TAG, "mcc change timeout.");
                    exeCheck.setErrorType(ErrorType.MCC_CHANGED_TIMEOUT);
                    return AUTO_EXE_FLAG_ALLOW_ALERT;
                }

                boolean hasMaster = Hive.INST.route(TaInterfaceService.class).hasMaster();
                exeCheck.setHasMaster(hasMaster);
                if (!hasMaster) {
                    LogX.i(TAG, "no master.");
                    exeCheck.setErrorType(ErrorType.NO_MASTER);
                    return AUTO_EXE_FLAG_ALLOW_ALERT;
                }

                // The cached arrival data is read only when the switch is on; otherwise it stays
                // null. It is not used until getBaseAutoExeFlag. The grey switch flag is set to
                // true on both paths.
                boolean isArrivalSwitch = getArrivalSwitch();
                ArrivalServiceData[] arrivalServiceDatas = null;
                exeCheck.setGreySwitch(true);
                if (isArrivalSwitch) {
                    arrivalServiceDatas = getArrivalServiceData();
                }

                boolean isSlaveNormalOrLimit = AlertUtils.isNormalOrLimitSlave(currentMcc);
                if (isSlaveNormalOrLimit) {
                    LogX.i(TAG, "normal limit slave.");
                    exeCheck.setErrorType(ErrorType.NORMAL_LIMIT_SLAVE);
                    return AUTO_EXE_FLAG_ALLOW_ALERT;
                }

                // isInChina already returns false when out of coverage, so this is where an
                // uncovered MCC stops. canRecordLog was false for it, so no log is written.
                if (!isCoverage) {
                    LogX.e(TAG, currentMcc + " is not in vsim coverage");
                    return AUTO_EXE_FLAG_NOT_ALLOW;
                }

                if (!isArrivalSwitch) {
                    LogX.i(TAG, "arrival switch off.");
                    exeCheck.setErrorType(ErrorType.ARRIVAL_SWITCH_OFF);
                    return AUTO_EXE_FLAG_ALLOW_ALERT;
                }

                // The Integer from getBaseAutoExeFlag is unboxed to the int return type.
                return getBaseAutoExeFlag(currentMcc, cache, exeCheck, arrivalServiceDatas);
            } finally {
                LogX.i(TAG, "can record log: " + recordLog + ", remark: " + exeCheck.getErrorType().getDesc());
                if (recordLog) {
                    exeCheck.recordLog(currentMcc, execId, masterMcc, notifyId);
                }
            }
        }

        /**
         * A QUICK_ON event or an MCC outside coverage skips the location request. Otherwise the
         * listener writes isInsideCN into a Bundle and completes the promise. This thread blocks
         * on promise.result(10000L). A null bundle counts as "not in China".
         */
        private static boolean isInChina(NotifyInType type, boolean isCoverage) {
            if (type == NotifyInType.QUICK_ON || !isCoverage) {
                return false;
            }
            Promise<Bundle> promise = new Promise<>();
            Hive.INST.routeLocal(LocalLocationService.class).getAccurateCurrentGeoPosition(new GeoLocateListener() {
                @Override
                public void onLocateResult(LocationInfo locationInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInChina", locationInfo.isInsideCN());
                    promise.complete(0, bundle);
                }
            });
            Bundle bundle = promise.result(10000L).getResult();
            boolean isInChina = bundle != null && bundle.getBoolean("isInChina", false);
            if (isInChina) {
                LogX.d(TAG, "in china !");
            }
            return isInChina;
        }

        /**
         * The close time is read from shared preferences before the type test. The window is
         * 7,200,000 ms, which is 2 hours. For example, a close 1 hour ago gives 3,600,000 ≤
         * 7,200,000, so the result is true; a close 3 hours ago gives false.
         */
        private static boolean isWithinAutoCloseWindow(NotifyInType type) {
            long lastCloseTime = VSimSpManager.getInstance().getAreaStateMachineAutoCloseTime();

            if (type == NotifyInType.QUICK_ON) {
                return false;
            }

            return (System.currentTimeMillis() - lastCloseTime) <= 7200000L;
        }

        /**
         * Runs the later checks: matching arrival data or a free trial, inhibition, call state,
         * device support, VSim state and Wi-Fi. Only when all of them pass is SUCCESS logged and
         * ALLOW returned.
         */
        private static Integer getBaseAutoExeFlag(String currentMcc, AlertCache cache, ArrivalExeCheckLog exeCheck,
            ArrivalServiceData[] data) {
            LogX.i(TAG, "getBaseAutoExeFlag: " + currentMcc);

            // The result is null when data is null or empty, and an empty list when nothing
            // matches. ArrayUtils.isEmpty below treats both the same.
            ArrayList<ArrivalServiceData> matchedData = getValidArrivalDataList(currentMcc, data);

            boolean canTrial = canTrial(currentMcc);
            LogX.i(TAG, "canTrial " + canTrial);
            if (!canTrial) {
                LogX.i(TAG, "can not trail. ");
                // Without a usable trial, any prepared trial notification is dismissed with reason
                // code 4, even if paid arrival data exists.
                FreeTrialManager.getInst().handlePrepareTrialNotification(null, TrialNotificationInfo.ShowAction.DISMISS, 4);
            }

            // Past this point, either a trial is possible or matchedData is non-empty. The
            // inhibition checks run only when there is no trial, so they always receive a
            // non-empty list.
            if (ArrayUtils.isEmpty(matchedData) && !canTrial) {
                LogX.i(TAG, "arrival data invalid. ");
                exeCheck.setErrorType(ErrorType.ARRIVAL_DATA_INVALID);

                return AUTO_EXE_FLAG_ALLOW_ALERT;
            }

            exeCheck.setHasMatchedExeResource(true);
            // The configured value is in seconds and is converted to milliseconds; for example,
            // 3600 becomes 3,600,000.
            long interval = Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getSuppressExpCouponTime() * 1000L;
            // Inhibition type 1 is the fence case and type 2 the airport case, each with its own
            // configured interval. A possible trial bypasses both.
            if (!canTrial && !checkInhibitionAutoExe(currentMcc, 1, interval, matchedData, cache)) {
                LogX.i(TAG, "FENCE_INHIBITION, auto exe inhibition. ");
                exeCheck.setErrorType(ErrorType.AUTO_EXE_INHIBITION);

                return AUTO_EXE_FLAG_ALLOW_ALERT;
            }

            long airportInhibition = Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getAirportSuppressExpCouponTime() * 1000L;
            if (!canTrial && !checkInhibitionAutoExe(currentMcc, 2, airportInhibition, matchedData, cache)) {
                LogX.i(TAG, "AIRPORT_INHIBITION, auto exe inhibition. ");
                exeCheck.setErrorType(ErrorType.AUTO_EXE_INHIBITION);

                return AUTO_EXE_FLAG_ALLOW_ALERT;
            }

            // 此时，说明当前mcc国家的抑制时间已经结束，则去掉这条抑制记录
            cache.clearAutoExeInhibition(currentMcc);

            // 通话期间，不触发自动接续执行，也不执行提示
            boolean isPhoneInCalling = Hive.INST.route(ApProxyService.class).getCallState() != TelephonyManager.CALL_STATE_IDLE;
            if (isPhoneInCalling) {
                LogX.i(TAG, "calling. ");
                exeCheck.setErrorType(ErrorType.CALLING);
                return AUTO_EXE_FLAG_NOT_ALLOW;
            }

            if (!CheckHelper.isDeviceSupportAutoExe()) {
                LogX.i(TAG, "device not support. ");
                exeCheck.setErrorType(ErrorType.DEVICE_NOT_SUPPORT);
                return AUTO_EXE_FLAG_ALLOW_ALERT;
            }

            exeCheck.setDevSupportExe(true);
            // 判断VSIM业务当前状态是否是enable,若是enable状态，则不需要执行E接续
            int vsimState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
            // Any VSim status other than 102 leads to alert only. If VSim is already enabled, a
            // result of -1 is saved for this MCC, so checkLastExeRecord gives only ALLOW_ALERT for
            // it later.
            if (vsimState != 102) {
                LogX.i(TAG, "status is not disabled. ");

                if (AlertUtils.isVSimEnabled()) {
                    LogX.i(TAG, "vsim is on, do not auto exe order, update record");

                    cache.saveExeResult(currentMcc, -1, System.currentTimeMillis());
                    exeCheck.setErrorType(ErrorType.VSIM_STATE_ON);
                } else {
                    LogX.i(TAG, "vsim is disable. ");
                    exeCheck.setErrorType(ErrorType.VSIM_STATE_EXP);
                }

                return AUTO_EXE_FLAG_ALLOW_ALERT;
            }

            // Blocks execution when the active network is reported as Wi-Fi but AlertUtils finds
            // Wi-Fi unavailable.
            if (Hive.INST.route(SysApiService.class).isWifiNetwork() && !AlertUtils.isWifiAvailable()) {
                LogX.i(TAG, "wifi disconnect");
                exeCheck.setErrorType(ErrorType.WIFI_DISCONNECT);
                return AUTO_EXE_FLAG_ALLOW_ALERT;
            }

            exeCheck.setErrorType(ErrorType.SUCCESS);
            return AUTO_EXE_FLAG_ALLOW;
        }
    }

    static class CheckHelper {
        private CheckHelper() {
        }

        // 检查设备是否支持自动接续
        static boolean isDeviceSupportAutoExe() {
            boolean inSpecifyArea = isNetworkCountryIn("JP", "KR", "SG", "US");
            int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();
            if (inSpecifyArea) {
                // 这几个地域，如果设置了虚拟三卡，则不能执行接续
                if (capability == 3) {
                    LogX.i(TAG, "Virtual triple card in the specify area.");
                    return false;
                }

                // 这几个地域，如果设置了双卡，但是不支持wcdma，则不能执行接续
                if (capability == 2 && !PlatformUtils.isSupportWCDMA()) {
                    LogX.i(TAG, "double card and not support wcdma in the specify area");
                    return false;
                }

                // 迈阿密平台如果双IMS不支持,则不能执行接续
                if (capability == 5 && !PlatformUtils.isMianiAndSupportDualIms()) {
                    LogX.i(TAG, "Miami vsim ,not suppert DualIms");
                    return false;
                }
            }

            if ((capability == 2 || capability == 5)
                && 3 == Hive.INST.route(VSimUtilService.class).getIccCardStatus()) {
                int reservedSubId = Hive.INST.route(ApProxyService.class).getUserReservedSubId();
                LogX.d(TAG, "current reserve is " + reservedSubId);
                if (!Hive.INST.route(VSimUtilService.class).isSlotIdValid(reservedSubId)) {
                    LogX.i(TAG, "Do not set reserve subid, so set SLOT_1 to be the reserve subid.");
                    VSimManager.getInstance().setVSimOccupationSlot();
                }
            }

            LogX.d(TAG, "devices is support auto exe order.");
            return true;
        }

        /**
         * Checks slots 0 and 1. Each ISO code is uppercased with Locale.US before comparing, so
         * "jp" matches "JP". A null country never matches, because equals(null) is false.
         */
        private static boolean isNetworkCountryIn(String... countries) {
            for (int slotId = 0; slotId < 2; slotId++) {
                String slotCountry = Hive.INST.route(ApProxyService.class).getNetworkCountryIso(slotId);
                if (slotCountry != null) {
                    slotCountry = slotCountry.toUpperCase(Locale.US);
                }

                for (String country : countries) {
                    if (country.equals(slotCountry)) {
                        LogX.i(TAG, "icc card " + slotId + " is in specify area");
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * The master parameters are updated on every call, before the flag is computed and whatever it
     * turns out to be.
     */
    static int getOrderAutoExeFlag(NotifyInType changeType, String execId, String currentMcc, boolean isCoverage,
        AlertCache alertCache, String masterMcc, int notifyId) {
        LogX.i(TAG, "getOrderAutoExeFlag enter. ");

        // 在该前置条件中，只要走过前置检查流程，暗码开关状态均为开启
        VSimManager.getInstance().updateMasterParams(true, 2,
            false, EntranceType.UPDATE_DARK_SWITCH_ENTRANCE);

        int flag = Helper.computeAutoExeFlag(changeType, execId, currentMcc, isCoverage, alertCache, masterMcc, notifyId);
        return flag;
    }

    /**
     * Only one record is kept, for the last executed MCC. Same MCC with result 1 gives NOT_ALLOW,
     * and same MCC with any other result gives ALLOW_ALERT. A different or null current MCC is
     * judged by age. A record 40 minutes old gives 2,400,000 > 1,800,000, so ALLOW; one 10 minutes
     * old gives ALLOW_ALERT.
     */
    private static int checkLastExeRecord(String currentMcc, AutoExeRecord record) {
        LogX.i(TAG, "checkLastExeRecord " + currentMcc);
        if (record == null) {
            LogX.e(TAG, "no records in LastExeOrderMcc");
            return AUTO_EXE_FLAG_ALLOW;
        }

        // cache 中，只存储着1条mcc的接续记录
        String recordMcc = record.getLastMcc();
        int recordRet = record.getLastExeRet();
        long time = record.getLastExeTime();

        LogX.d(TAG, "last record in LastExeOrderMcc[" + recordMcc + ", " + recordRet + "]");
        if (currentMcc != null && currentMcc.equals(recordMcc)) {
            // 该mcc的接续结果存在，处理进度一定是END，因此不再进行自动接续流程
            if (recordRet == 1) {
                return AUTO_EXE_FLAG_NOT_ALLOW;
            }

            // 上次接续未成功，只允许弹提示
            return AUTO_EXE_FLAG_ALLOW_ALERT;
        }

        // 此时，缓存中的mcc与当前mcc不一致，则需要判断时间间隔，
        // 只有当时间间隔超过30分钟后，才需要继续执行后面流程
        if (System.currentTimeMillis() - time > 1800000L) {
            return AUTO_EXE_FLAG_ALLOW;
        }

        return AUTO_EXE_FLAG_ALLOW_ALERT;
    }

    // 匹配当前mcc的拜访业务
    public static ArrayList<ArrivalServiceData> getValidArrivalDataList(String currentMcc,
            ArrivalServiceData[] serviceDatas) {
        // 过滤出匹配且有效的拜访业务列表
        if (serviceDatas != null && serviceDatas.length > 0) {
            ArrayList<ArrivalServiceData> matchedData = new ArrayList<>();
            for (ArrivalServiceData data : serviceDatas) {
                if (data.getCoverageList().contains("000") || data.getCoverageList().contains(currentMcc)) {
                    // 验证配置是否有效
                    if (isArrivalServiceValid(data)) {
                        matchedData.add(data);
                    } else {
                        LogX.e(TAG, "arrival service date invalid");
                    }
                }
            }

            return matchedData;
        }

        LogX.i(TAG, "getArrivalServices error");
        return null;
    }

    // 拜访提示开关
    private static boolean getArrivalSwitch() {
        boolean switchStatus = PlatformUtils.getArrivalExecute() == 1;
        LogX.d(TAG, "getArrivalSwitch: " + switchStatus);
        return switchStatus;
    }

    // 获取缓存的拜访业务数据
    public static ArrivalServiceData[] getArrivalServiceData() {
        LogX.i(TAG, "getArrivalServiceData enter. ");
        List<ArrivalServiceData> dataSet = ArrivalServiceCacheAdapter.get();
        if (dataSet == null) {
            LogX.i(TAG, "data is null. ");
            return new ArrivalServiceData[0];
        }

        int size = dataSet.size();
        if (size <= 0) {
            LogX.i(TAG, "size < 0. ");
            return new ArrivalServiceData[0];
        }

        return dataSet.toArray(new ArrivalServiceData[size]);
    }

    /**
     * Returns the product for the MCC only when it reports itself valid, and null otherwise.
     */
    public static TrialProductInfo getAvailableTrialProduct(String mcc) {
        TrialProductInfo trialProductInfo = FreeTrialManager.getInst().getTrialProduct(mcc);
        if (null == trialProductInfo) {
            return null;
        }

        if (trialProductInfo.isValid()) {
            return trialProductInfo;
        }

        LogX.i(TAG, "trial product invalid");
        return null;
    }

    /**
     * Both conditions must hold: the trial manager allows an auto trial for the MCC, and a valid
     * trial product exists.
     */
    private static boolean canTrial(String mcc) {
        boolean canTrialAttempt = FreeTrialManager.getInst().autoExecTrialJudge(mcc);
        if (!canTrialAttempt) {
            LogX.i(TAG, "trial judge failed");
            return false;
        }

        TrialProductInfo trialProductInfo = getAvailableTrialProduct(mcc);
        return trialProductInfo != null;
    }

    // 拜访套餐是否在有效期内
    private static boolean isArrivalServiceValid(ArrivalServiceData data) {
        long validBegin = DateUtils.formatDateToTimestamp(data.getValidBegin());
        long validEnd = DateUtils.formatDateToTimestamp(data.getValidEnd());
        long currentTime = System.currentTimeMillis();

        LogX.d(TAG, "isArrivalServiceValid [" + data.getValidBegin() + ", " + data.getValidEnd() + "]");
        LogX.d(TAG, "isArrivalServiceValid [" + validBegin + ", " + validEnd + ", " + currentTime + "]");

        if (data.getType() == 1 || data.getValidType() == 1) {
            return currentTime < validEnd;
        }

        return currentTime >= validBegin && currentTime < validEnd;
    }

    /**
     * true means auto execution is allowed. No record for this MCC allows it. So does any matched
     * service that is not an experience coupon. Within the interval, execution is blocked, and the
     * stored oversea ID is refreshed if it changed. After the interval, it is blocked only while
     * the current oversea ID is non-empty and equal to the stored one. With an interval of
     * 3,600,000 and a record 30 minutes old, 1,800,000 < 3,600,000, so false.
     */
    private static boolean checkInhibitionAutoExe(String mcc, int type, long interval,
        ArrayList<ArrivalServiceData> serviceDatas, AlertCache cache) {
        LogX.i(TAG, "checkInhibitionAutoExe begin " + type + ", " + interval);

        AutoExeInhibition inhibition = cache.getAutoExeInhibition(type, mcc);
        if (inhibition == null || !mcc.equals(inhibition.getMcc())) {
            LogX.i(TAG, "inhibition info is null in " + mcc);
            return true;
        }

        // The flag stays true only if every matched service is an experience coupon.
        boolean hasVasCoupon = true;
        for (ArrivalServiceData data : serviceDatas) {
            if (!data.isExperienceCoupon()) {
                hasVasCoupon = false;
            }
        }
        if (!hasVasCoupon) {
            LogX.i(TAG, "has order of coupon besides exp coupon.");
            return true;
        }

        String currentOid = Hive.INST.route(VSimUtilService.class).getOverseaid(mcc);
        long time = inhibition.getTime();
        if (System.currentTimeMillis() - time < interval) {
            if (!TextUtils.isEmpty(currentOid) && currentOid.equals(inhibition.getOverseaIdForAutoExe())) {
                LogX.i(TAG, "less than internal, and same id");
            } else {
                LogX.i(TAG, "less than internal, and different id, update id");
                inhibition.setOverseaIdForAutoExe(currentOid);
                cache.updateAutoExeInhibition(type, inhibition);
            }
            return false;
        }

        if (!TextUtils.isEmpty(currentOid) && currentOid.equals(inhibition.getOverseaIdForAutoExe())) {
            LogX.i(TAG, "same id, do NOT allow auto exe");
            return false;
        }

        LogX.i(TAG, "different id");
        return true;
    }

    /**
     * The handler is registered for event 4 before the order starts, so a result posted during
     * executeServiceOrder is still seen. A null bundle completes the promise with -1 for the
     * requested MCC and exec ID. Otherwise the result fields come from the bundle keys result
     * (default -1), mcc and execId, and the handler unregisters itself before completing.
     */
    static Promise<AutoExeResult> autoExeOrder(String mcc, String execId) {
        final Promise<AutoExeResult> promise = new Promise<>();
        Dispatcher.instance().register(new Dispatcher.Handler() {
            @Override
            public void handleEvent(int id, Bundle data) {
                if (data == null) {
                    promise.complete(-1, new AutoExeResult(-1, mcc, execId));
                    LogX.e(TAG, "complete unknown bundle");
                    return;
                }

                int ret = data.getInt("result", -1);
                String resultMcc = data.getString("mcc");
                String resultExecId = data.getString("execId");
                AutoExeResult result = new AutoExeResult(ret, resultMcc, resultExecId);
                // Unregistering before completion keeps this one-shot handler from catching a
                // later event 4 for another order.
                Dispatcher.instance().unregister(this, 4);
                promise.complete(0, result);
            }
        }, 4);

        executeServiceOrder(mcc, execId);

        return promise;
    }

    // 后台执行拜访业务订单
    private static void executeServiceOrder(String mcc, String execId) {
        LogX.i(TAG, "executeServiceOrder .");
        String accountID = "";
        String recommendAccountID = "";
        String couponId = "";
        ArrayList<ArrivalServiceData> validArrivalDatas = null;
        try {
            ArrivalExecuteService arrivalExecuteService = SupportSpManager.getInstance().getArrivalExecuteService(mcc);
            if (arrivalExecuteService == null) {
                LogX.i(TAG, "no select executeService, executeServiceOrder");
                return;
            }

            SupportSpManager.getInstance().deleteArrivalExecuteService(mcc);
            // 检查是否有可以执行的增值业务
            validArrivalDatas = getValidArrivalDataList(mcc, getArrivalServiceData());
            boolean noArrivalService = ArrayUtils.isEmpty(validArrivalDatas);
            LogX.i(TAG, "noArrivalService: " + noArrivalService);
            if (noArrivalService) {
                return;
            }

            accountID = arrivalExecuteService.getAccountId();
            recommendAccountID = arrivalExecuteService.getOrderId();
            couponId = arrivalExecuteService.getCouponId();
        } finally {
            AutoOrderRunner.getInstance().executeOrder(mcc, execId, accountID, recommendAccountID, couponId,
                validArrivalDatas);
        }
    }

    /**
     * A null result is treated as a timeout and replaced by result 1 if the slave is normal or
     * limited, and 0 otherwise. The saved record is what checkLastExeRecord later reads. Result 1
     * for an MCC stops further auto execution there.
     */
    static void handleAutoExeResult(AutoExeResult lastResult, String execId, String currentMcc, AlertCache cache) {
        AlertUtils.clearAutoID();
        AutoExeResult autoExeResult = lastResult;
        if (autoExeResult == null) {
            LogX.e(TAG, "auto exe timeout, disable vsim, start alert");
            int result = 0;
            if (AlertUtils.isVSimSlaveNormalOrLimit()) {
                result = 1;
            }

            autoExeResult = new AutoExeResult(result, currentMcc, execId);
        }

        cache.saveExeResult(autoExeResult.getMcc(), autoExeResult.getResult(), System.currentTimeMillis());
        // 接续日志打点记录
        NotifyBehaviorRecorder.arrivalAutoExecResult(autoExeResult.getExecId(), autoExeResult.getMcc(),
                autoExeResult.getResult(), "noti_visit_auto_exec_res");
        // Failure means an empty MCC or any result other than 1. It disables VSim with reason 6,
        // and no success notice is shown.
        if (TextUtils.isEmpty(autoExeResult.getMcc()) || autoExeResult.getResult() != 1) {
            LogX.i(TAG, "auto exe failed[" + autoExeResult.getMcc() + ", " + autoExeResult.getResult() + "]");
            // 自动接续失败，需要关闭虚拟SIM卡
            VSimManager.getInstance().disableVSimEx(true, 6);
            return;
        }

        LogX.i(TAG, "auto exe success");
        // 如果superApp的界面还是前台,则不提示成功通知栏
        if (SuperAppHelper.isSuperAppInForeground()) {
            LogX.i(TAG, "Suepr App is Foreground.");
            return;
        } else {
            // The success notice includes the trial product looked up for currentMcc, which may
            // differ from the result's own MCC.
            ArrivalAutoExecExecutor.getInstance().execute(NotifyPrepare.genExeSuccessNotifyMessage(
                autoExeResult.getMcc(), execId, FreeTrialManager.getInst().getTrialProduct(currentMcc)));
        }
    }
}
