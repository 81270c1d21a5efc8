/*
 * Implements the AP proxy service in the ta process by forwarding each call to an ApService
 * obtained from Hive, through either the general route or the local-only route. Most methods are
 * one-line pass-throughs; some add logging, timing records via LogX.s, or extra checks before or
 * after forwarding. The slow card operations enableVSim, setApn and swapHardCard run on the shared
 * ApExecutor while the caller blocks for at most ten minutes, and a timeout maps to its own result
 * code. Reserved-card and work-mode changes also persist the chosen slot through VSimSpManager.
 * Signal strength falls back from Telephony to a cached value.
 */
package com.huawei.android.vsim.interfaces.ta;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.huawei.android.vsim.interfaces.ApExecutor;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.support.data.cache.NetworkSignalCacheData;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * AP代理
 *
 * ta进程侧的ApProxyService实现,将调用转接到ApService(跨进程或本进程)
 */
@HiveService(
        from = ApProxyService.class,
        name = "ApProxyService",
        type = HiveService.Type.LOCAL)
public class ApProxyServiceImpl implements ApProxyService {
    private static final String TAG = "ApProxyServiceImpl";

    /**
     * Resolves ApService through Hive's general route on every call, which per the class comment
     * may be the AP process or this one; no instance is kept, so the target is looked up again
     * each time.
     */
    private ApService getApService() {
        return Hive.INST.route(ApService.class);
    }

    /**
     * Resolves ApService with routeLocal, the in-process implementation; used where a call must
     * stay in the current process, such as listener registration and the pre-EMUI-10.1 traffic
     * paths.
     */
    private ApService getLocalApService() {
        return Hive.INST.routeLocal(ApService.class);
    }

    /**
     * Pass-throughs like this add no logging or error handling, so any exception from the routed
     * service reaches the caller unchanged.
     */
    @Override
    public boolean isMultiSimEnabled() {
        return getApService().isMultiSimEnabled();
    }

    @Override
    public boolean isPlatformSupportVsim() {
        return getApService().isPlatformSupportVsim();
    }

    @Override
    public int getVSimSubId() {
        return getApService().getVSimSubId();
    }

    /**
     * Runs the enable request on ApExecutor and waits up to ten minutes for the result. The result
     * starts as VSIM_ENABLE_RESULT_FAIL, so an interrupt or an exception thrown inside ApService
     * yields that failure code, while an expired wait yields AP_ENABLE_VSIM_TIMEOUT instead.
     */
    @Override
    public int enableVSim(final String imsi,
                          final int slotId,
                          final int subId,
                          final String apn,
                          final String userName,
                          final int auth,
                          final String password,
                          final boolean enableVowifi) {
        // Only the slot and sub ids are logged; the IMSI, APN user name and password passed in are
        // kept out of the debug log.
        LogX.d(TAG, "enableVSim: " + slotId + ", " + subId);
        final long startTime = System.currentTimeMillis();
        int res = ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue();
        try {
            // The Callable captures the final parameters and startTime, and calls getApService on
            // the executor thread, so routing is resolved there rather than on the caller's
            // thread.
            final Future<Integer> task = ApExecutor.getInstance().submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // Starts at -1 so that if ApService throws, the finally block below still
                    // records a failure value for this attempt.
                    int call_res = -1;
                    try {
                        call_res = getApService().enableVSim(imsi, slotId, subId, apn, userName, auth, password, enableVowifi);
                        return call_res;
                    } finally {
                        // Written in finally so the worker's timing record appears even when
                        // ApService throws; a failing or slow call can therefore produce this
                        // record and a second one from the catch blocks below.
                        LogX.s("AP", "enableVSim-"  + slotId, startTime, System.currentTimeMillis(), call_res);
                    }
                }
            });
            // Blocks the calling thread; get throws TimeoutException after ten minutes and wraps
            // any exception from the Callable in ExecutionException.
            res = task.get(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            LogX.s("AP", "InterruptedException enableVSim-"  + slotId, startTime, System.currentTimeMillis(), res);
        } catch (ExecutionException e) {
            LogX.s("AP", "ExecutionException enableVSim-"  + slotId, startTime, System.currentTimeMillis(), res);
        } catch (TimeoutException e) {
            // Timeout is the only case that replaces the default failure code, letting callers
            // tell an expired wait apart from a failed enable.
            res = ApConstant.EnableResult.AP_ENABLE_VSIM_TIMEOUT.getValue();
            LogX.s("AP", "TimeoutException enableVSim-"  + slotId, startTime, System.currentTimeMillis(), res);
        }
        return res;
    }

    /**
     * Calls ApService directly on the caller's thread, unlike enableVSim. The timing record maps
     * true to 0, and false or a thrown exception to -1, because call_res stays false when the call
     * does not return.
     */
    @Override
    public boolean disableVSim() {
        LogX.d(TAG, "disableVSim");
        final long startTime = System.currentTimeMillis();

        boolean call_res = false;
        try {
            call_res = getApService().disableVSim();
            return call_res;
        } finally {
            LogX.s("AP", "disableVSim", startTime, System.currentTimeMillis(), (call_res ? 0 : -1));
        }
    }

    /**
     * Follows the same executor and ten-minute-wait pattern as enableVSim and reuses the enable
     * result codes: failure by default, AP_ENABLE_VSIM_TIMEOUT when the wait expires.
     */
    @Override
    public int setApn(final String apn, final int slotId, final int subId, final String userName, final String password) {
        LogX.d(TAG, "setApn: " + slotId + ", " + subId);
        final long startTime = System.currentTimeMillis();
        int res = ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue();
        try {
            final Future<Integer> task = ApExecutor.getInstance().submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    int call_res = -1;
                    try {
                        call_res = getApService().setApn(apn, slotId, subId, userName, password);
                        return call_res;
                    } finally {
                        LogX.s("AP", "setApn-"  + slotId, startTime, System.currentTimeMillis(), call_res);
                    }
                }
            });
            res = task.get(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            LogX.s("AP", "InterruptedException setApn-"  + slotId, startTime, System.currentTimeMillis(), res);
        } catch (ExecutionException e) {
            LogX.s("AP", "ExecutionException setApn-"  + slotId, startTime, System.currentTimeMillis(), res);
        } catch (TimeoutException e) {
            res = ApConstant.EnableResult.AP_ENABLE_VSIM_TIMEOUT.getValue();
            LogX.s("AP", "TimeoutException setApn-"  + slotId, startTime, System.currentTimeMillis(), res);
        }
        return res;
    }

    @Override
    public int getSimMode(int slotId) {
        return getApService().getSimMode(slotId);
    }

    @Override
    public String getNetworkOperator(final int slotId) {
        return getApService().getNetworkOperator(slotId);
    }

    @Override
    public String getNetworkOperatorName(final int slotId) {
        return getApService().getNetworkOperatorName(slotId);
    }

    @Override
    public String getRegPlmn(final int slotId) {
        return getApService().getRegPlmn(slotId);
    }

    @Override
    public CellLocation getCellLocation(final int subId) {
        // getCellLocation依赖用户隐私授权,通过OOBE service查询隐私开关
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            // Returns null instead of throwing when privacy consent is absent, so callers must
            // handle a null location.
            LogX.e(TAG, "getCellLocation fail, OOBE Policy and Privacy disagree.");
            return null;
        }
        // Reached only after consent is confirmed; the query goes to the local ApService, not the
        // general route.
        return getLocalApService().getCellLocation(subId);
    }

    @Override
    public int getNetworkType(final int slotId) {
        // Network type is always read from the in-process ApService, regardless of EMUI version.
        return getLocalApService().getNetworkType(slotId);
    }

    @Override
    public String getTrafficData() {
        // emui10.1及以后走ap进程,否则在当前进程获取
        ApService apService = EmuiBuildVersion.isEmui101() ? getApService() : getLocalApService();
        return apService.getTrafficData();
    }

    @Override
    public String getNetworkTypeName(final int slotId) {
        return getApService().getNetworkTypeName(slotId);
    }

    @Override
    public boolean clearTrafficData() {
        // emui10.1及以后走ap进程,否则在当前进程处理
        ApService apService = EmuiBuildVersion.isEmui101() ? getApService() : getLocalApService();
        final boolean call_res = apService.clearTrafficData();
        LogX.i(TAG, "clearTrafficData result: " + call_res);
        return call_res;
    }

    @Override
    public int getSimStateViaSysinfoEx(final int slotId) {
        return getApService().getSimStateViaSysinfoEx(slotId);
    }

    @Override
    public int getCpserr() {
        return getApService().getCpserr();
    }

    @Override
    public int getVsimAvailableNetworks() {
        LogX.i(TAG, "getVsimAvailableNetworks begin");
        return getApService().getVsimAvailableNetworks();
    }

    @Override
    public String getPreferredNetworkTypeForVSim() {
        return getApService().getPreferredNetworkTypeForVSim();
    }

    @Override
    public int getUserReservedSubId() {
        return getApService().getUserReservedSubId();
    }

    /**
     * The SharedPreferences copy is written only after ApService accepts the slot, and the method
     * then returns the result of that write; if ApService refuses, nothing is stored and false is
     * returned.
     */
    @Override
    public boolean setUserReservedSubId(int slotId) {
        LogX.i(TAG, "setUserReservedSubId, slotId is " + slotId);
        boolean bSuccess = getApService().setUserReservedSubId(slotId);
        // 同时保存到sp中
        if (bSuccess) {
            return VSimSpManager.getInstance().setPreserveSlotId(slotId);
        }
        return false;
    }

    @Override
    public String getSubscriberId(final int slotId) {
        return getApService().getSubscriberId(slotId);
    }

    @Override
    public String getDeviceId() {
        return getApService().getDeviceId();
    }

    @Override
    public boolean hasIccCard(final int slotId) {
        return getApService().hasIccCard(slotId);
    }

    @Override
    public boolean hasHardIccCardForVSim(final int slotId) {
        final boolean hasIccCard = getApService().hasHardIccCardForVSim(slotId);
        LogX.d(TAG, "hasHardIccCardForVSim for slotId:" + slotId + ", search result is:" + hasIccCard + ".");
        return hasIccCard;
    }

    @Override
    public String getNetworkCountryIso(final int slotId) {
        return getApService().getNetworkCountryIso(slotId);
    }

    @Override
    public boolean isNetworkRoaming(final int slotId) {
        return getApService().isNetworkRoaming(slotId);
    }

    @Override
    public void listen(final PhoneStateListener psl, final int events) {
        // Registration always goes through the local ApService, never the general route, so the
        // listener object is handed to an in-process implementation.
        getLocalApService().listen(psl, events);
    }

    /**
     * The timing record always reports 0 because setVSimData returns nothing; if the call throws,
     * the record is still written and the exception then propagates.
     */
    @Override
    public void setVSimData(final boolean isEnabled) {
        LogX.i(TAG, "setVSimData");
        final long reqTime = System.currentTimeMillis();
        try {
            getApService().setVSimData(isEnabled);
        } finally {
            LogX.s("AP", "setVSimData-" + isEnabled, reqTime, System.currentTimeMillis(), 0);
        }
    }

    @Override
    public boolean isVSimDataState() {
        LogX.i(TAG, "getVSimDataState");
        return getApService().isVSimDataState();
    }

    @Override
    public boolean dsFlowCfg(final int index, final int option, final int threashold, final int typeConfig) {
        LogX.i(TAG, "dsFlowCfg " + index + ", threshold: " + threashold);
        // emui10.1及以后走ap进程,否则在当前进程处理
        ApService apService = EmuiBuildVersion.isEmui101() ? getApService() : getLocalApService();
        // The service is chosen before reqTime is taken, so the timing record covers only the
        // dsFlowCfg call itself; it reports 0 for true and -1 for false or a thrown exception.
        final long reqTime = System.currentTimeMillis();
        boolean call_res = false;
        try {
            call_res = apService.dsFlowCfg(index, option, threashold, typeConfig);
            LogX.i(TAG, "dsFlowCfg result: " + call_res);
        } finally {
            LogX.s("AP", "dsFlowCfg", reqTime, System.currentTimeMillis(), (call_res ? 0 : -1));
        }
        return call_res;
    }

    @Override
    public boolean isCdmaPhone() {
        return getApService().isCdmaPhone();
    }

    @Override
    public boolean isCMCCPhone() {
        return getApService().isCMCCPhone();
    }

    @Override
    public int getSubState(final int slotId) {
        return getApService().getSubState(slotId);
    }

    @Override
    public int getDeviceNetworkCountryIso() {
        return getApService().getDeviceNetworkCountryIso();
    }

    @Override
    public boolean isRootDevice() {
        return getApService().isRootDevice();
    }

    @Override
    public String getLocalIpAddress() {
        return getApService().getLocalIpAddress();
    }

    @Override
    public int getCallState() {
        final int res = getApService().getCallState();
        LogX.i(TAG, "getCallState result: " + res);
        return res;
    }

    @Override
    public boolean setVsimULOnlyMode(final boolean isULOnly) {
        return getApService().setVsimULOnlyMode(isULOnly);
    }

    @Override
    public boolean isVsimULOnlyMode() {
        return getApService().isVsimULOnlyMode();
    }

    @Override
    public int getVSimPlatformCapability() {
        return getApService().getVSimPlatformCapability();
    }

    @Override
    public int getVSimOccupiedSubId() {
        return getApService().getVSimOccupiedSubId();
    }

    @Override
    public boolean isAllowSwitchWorkMode() {
        return getApService().isAllowSwitchWorkMode();
    }

    /**
     * Returns true only when the switch, the reserved-card step and the SharedPreferences write
     * all succeed; a failed switch returns false without touching stored state.
     */
    @Override
    public boolean switchVSimWorkMode(int workMode) {
        LogX.d(TAG, "switchVSimWorkMode workMode:" + workMode);
        boolean bSwitchRes = getApService().switchVSimWorkMode(workMode);
        // If workMode already equals the reserved sub id, setUserReservedSubId is skipped by
        // short-circuit. For example, with reserved id 0 and workMode 1, setUserReservedSubId(1)
        // stores 1 and the write below stores 1 again; with reserved id 1, only the write below
        // runs.
        if (bSwitchRes) {
            // 确保SP中也保存了用户指定的卡
            if (workMode == getUserReservedSubId() || setUserReservedSubId(workMode)) {
                LogX.d(TAG, "setPreserveSlotId, workMode is :" + workMode);
                // Written even when the ids already matched, so the stored slot follows every
                // successful switch and its result becomes the method's result.
                return VSimSpManager.getInstance().setPreserveSlotId(workMode);
            }
        }
        return false;
    }

    @Override
    public boolean isSupportNewInterface() {
        LogX.d(TAG, "isSupportSetApnNewInterface");
        return getApService().isSupportNewInterface();
    }

    @Override
    public boolean isSupportAndroidNEnableInterface() {
        LogX.d(TAG, "isSupportAndroidNEnableInterface");
        return getApService().isSupportAndroidNEnableInterface();
    }

    @Override
    public int getPlatformSupportVSimVer(final ApConstant.VersionType type) {
        LogX.d(TAG, "getPlatformSupportVSimVer");
        return getApService().getPlatformSupportVSimVer(type);
    }

    @Override
    public int dialupForVSim() {
        LogX.d(TAG, "dialupForVSim");
        return getApService().dialupForVSim();
    }

    @Override
    public int getModeC(final int subId) {
        LogX.d(TAG, "getModeC subId: " + subId);
        return getApService().getModeC(subId);
    }

    @Override
    public boolean isRootMobilePhone() {
        LogX.d(TAG, "isRootMobilePhone ");
        return getApService().isRootMobilePhone();
    }

    @Override
    public int getDefault4GSlotId() {
        LogX.d(TAG, "getDefault4GSlotId ");
        return getApService().getDefault4GSlotId();
    }

    @Override
    public int getCardType(final int subId) {
        LogX.d(TAG, "getCardType : " + subId);
        return getApService().getCardType(subId);
    }

    @Override
    public boolean isSupportNewEnableCap(final int cmd) {
        LogX.d(TAG, "isSupportSwapHardCard");
        return getApService().isSupportNewEnableCap(cmd);
    }

    /**
     * Uses the same asynchronous pattern as enableVSim: an ApExecutor task, a ten-minute wait, the
     * failure code by default and the timeout code when the wait expires. Only the slot and sub
     * ids are logged, not the ICCID or credentials.
     */
    @Override
    public int swapHardCard(final String iccid, final int slotId, final int subId, final String userName, final String apn, final int auth,
                            final String password, final int options) {
        LogX.d(TAG, "swapHardCard: " + slotId + ", " + subId);
        final long startTime = System.currentTimeMillis();
        int res = ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue();
        try {
            final Future<Integer> task = ApExecutor.getInstance().submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    int call_res = -1;
                    try {
                        // Note the argument order differs from enableVSim: userName comes before
                        // apn here, matching ApService.swapHardCard.
                        call_res = getApService().swapHardCard(iccid, slotId, subId, userName, apn, auth, password, options);
                        return call_res;
                    } finally {
                        LogX.s("AP", "swapHardCard-" + slotId, startTime, System.currentTimeMillis(), call_res);
                    }
                }
            });
            res = task.get(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            LogX.s("AP", "InterruptedException swapHardCard-"  + slotId, startTime, System.currentTimeMillis(), res);
        } catch (ExecutionException e) {
            LogX.s("AP", "ExecutionException swapHardCard-"  + slotId, startTime, System.currentTimeMillis(), res);
        } catch (TimeoutException e) {
            res = ApConstant.EnableResult.AP_ENABLE_VSIM_TIMEOUT.getValue();
            LogX.s("AP", "TimeoutException swapHardCard-"  + slotId, startTime, System.currentTimeMillis(), res);
        }
        return res;
    }

    @Override
    public int getMasterHardCardSubId() {
        LogX.d(TAG, "getMasterHardCardSubId");
        return getApService().getMasterHardCardSubId();
    }

    @Override
    public boolean isSupportDualIms() {
        LogX.d(TAG, "isSupportDualIms");
        return getApService().isSupportDualIms();
    }

    @Override
    public int getSubId(final int slotId) {
        return getApService().getSubId(slotId);
    }

    @Override
    public String getDeviceIdForSlotId(final int slotId) {
        return getApService().getDeviceIdForSlotId(slotId);
    }

    @Override
    public int getModemSlotId(final int slotId) {
        return getApService().getModemSlotId(slotId);
    }

    @Override
    public boolean isVolteAvailable(final int slotId) {
        return getApService().isVolteAvailable(slotId);
    }

    @Override
    public boolean isCTSimCard(final int slotId) {
        return getApService().isCTSimCard(slotId);
    }

    @Override
    public boolean isNrSupported() {
        return getApService().isNrSupported();
    }

    @Override
    public boolean isNsaState(final int slotId) {
        return getApService().isNsaState(slotId);
    }

    @Override
    public SignalStrength getSignalStrength(int slotId) {
        // 非vsim占用的卡优先从Telephony获取,获取不到则使用缓存
        SignalStrength signalStrength = null;
        // The Telephony path needs API level 28, where TelephonyManager.getSignalStrength exists,
        // and is skipped for the id VSim currently occupies, which always uses the cache. For
        // example, on API 29 with occupied id 1, slotId 0 queries Telephony while slotId 1 goes
        // straight to the cache.
        if (Build.VERSION.SDK_INT >= 28
                && Hive.INST.route(VSimInterfaceService.class).getVSimOccupiedSubId() != slotId) {
            // ClassCastUtils.cast wraps the system-service lookup; a null manager leaves
            // signalStrength null, so the method falls through to the cache.
            TelephonyManager tm = ClassCastUtils.cast(ContextUtils.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class);
            if (tm != null) {
                signalStrength = tm.createForSubscriptionId(slotId).getSignalStrength();
            }
        }
        // Telephony can also return null for a valid manager; only a non-null result
        // short-circuits the cache lookup.
        if (signalStrength != null) {
            LogX.d(TAG, "getSignalStrength (Telephony), slotId:" + slotId + ",SignalStrength: " + signalStrength);
            return signalStrength;
        }
        // Reached when the Telephony path is skipped or yields null; the cached value may itself
        // be null and is returned as is.
        final SignalStrength cacheSignalStrength = NetworkSignalCacheData.getInstance().getNewSignalStrength(slotId);
        Logger.d(TAG, "getSignalStrength (cache), slotId:" + slotId + ",SignalStrength: " + cacheSignalStrength);
        return cacheSignalStrength;
    }
}
