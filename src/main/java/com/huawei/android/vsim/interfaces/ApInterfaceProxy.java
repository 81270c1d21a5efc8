/*
 * Decorates a platform ApInterface.Interface implementation, such as the one ApInterface selects.
 * Most methods forward straight to it, and some add only debug or info logging. enableVSim, setApn
 * and swapHardCard run the real call on ApExecutor and wait up to 10 minutes, turning
 * interruption, thrown exceptions and timeouts into result codes. These three, plus disableVSim,
 * setVSimData and dsFlowCfg, record timing statistics through LogX.s. getCellLocation is gated on
 * OOBE policy agreement. The reserved-sub-id methods also persist the choice through
 * VSimSpManager. getSignalStrength prefers the telephony framework and falls back to
 * NetworkSignalCacheData.
 */
package com.huawei.android.vsim.interfaces;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.oobe.OOBEUtil;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.service.vsiminterface.VSimInterfaceRoutable;
import com.huawei.skytone.support.data.cache.NetworkSignalCacheData;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ApInterfaceProxy implements ApInterface.Interface {
    private static final String TAG = "ApInterfaceProxy";

    /**
     * The wrapped implementation, fixed at construction. Every method ends up delegating to it,
     * most with nothing added.
     */
    private final ApInterface.Interface mImpl;

    /**
     * constructor of class ApInterfaceProxy.
     *
     * @param impl Interface
     */
    public ApInterfaceProxy(ApInterface.Interface impl) {
        this.mImpl = impl;
    }

    @Override
    public boolean isMultiSimEnabled() {
        return mImpl.isMultiSimEnabled();
    }

    @Override
    public boolean isPlatformSupportVsim() {
        return mImpl.isPlatformSupportVsim();
    }

    @Override
    public int getVSimSubId() {
        return mImpl.getVSimSubId();
    }

    @Override
    public int enableVSim(final String imsi, final int slotId, final int subId, final String plmn, final String apn, final int cids,
                          final String ratType, final boolean isRemoteRequest) {
        LogX.d(TAG, "enableVSim: " + slotId + ", " + subId);
        // The start time is taken before submission, so the logged duration includes any wait in
        // the ApExecutor queue as well as the platform call itself.
        final long startTime = System.currentTimeMillis();
        // The method returns this failure code when the wait is interrupted or the task throws;
        // only a timeout replaces it.
        int result = ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue();
        try {
            Future<Integer> future = ApExecutor.getInstance().submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return enableVSimInternal();
                }

                public Integer enableVSimInternal() throws Exception {
                    // res starts at -1 so the finally block logs -1 when mImpl.enableVSim throws
                    // instead of returning.
                    int res = -1;
                    try {
                        res = mImpl.enableVSim(imsi, slotId, subId, plmn, apn, cids, ratType, isRemoteRequest);
                        return res;
                    } finally {
                        LogX.s("AP", "enableVSim-" + slotId, startTime,
                            System.currentTimeMillis(), res);
                    }
                }
            });
            // The calling thread blocks here for up to 10 minutes. Nothing cancels the submitted
            // task on timeout, so the platform call can still finish later and write its own
            // statistics line from the finally block.
            result = future.get(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            LogX.s("AP", "InterruptedException enableVSim-" + slotId, startTime,
                    System.currentTimeMillis(), result);
        } catch (ExecutionException e) {
            // An exception thrown by mImpl.enableVSim arrives wrapped in ExecutionException and
            // becomes the failure code instead of propagating to the caller.
            LogX.s("AP", "ExecutionException enableVSim-" + slotId, startTime,
                    System.currentTimeMillis(), result);
        } catch (TimeoutException e) {
            // A timeout is the only outcome with its own code, which lets callers tell a call that
            // took too long from one that failed.
            result = ApConstant.EnableResult.AP_ENABLE_VSIM_TIMEOUT.getValue();
            LogX.s("AP", "TimeoutException enableVSim-" + slotId, startTime,
                    System.currentTimeMillis(), result);
        }
        return result;
    }

    @Override
    public boolean disableVSim() {
        LogX.d(TAG, "disableVSim");
        int res = -1;
        long startTime = System.currentTimeMillis();
        try {
            boolean result = mImpl.disableVSim();
            // The boolean is mapped to 0 or -1 only for the statistics log. If mImpl.disableVSim
            // throws, res stays -1, the log still runs, and the exception propagates.
            res = result ? 0 : -1;
            return result;
        } finally {
            LogX.s("AP", "disableVSim", startTime, System.currentTimeMillis(), res);
        }
    }

    @Override
    public int setApn(final String imsi, final int slotId, final int subId, final String apn, final String ratType) {
        LogX.d(TAG, "setApn: " + slotId + ", " + subId);
        final long startTime = System.currentTimeMillis();
        // setApn follows the enableVSim submit-and-wait pattern, with the same 10-minute limit and
        // the same enable result codes for failure and timeout.
        int result = ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue();
        try {
            Future<Integer> future = ApExecutor.getInstance().submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return setApnInternal();
                }

                public Integer setApnInternal() throws Exception {
                    int res = -1;
                    try {
                        res = mImpl.setApn(imsi, slotId, subId, apn, ratType);
                        return res;
                    } finally {
                        LogX.s("AP", "setApn-" + slotId, startTime,
                                System.currentTimeMillis(), res);
                    }
                }
            });
            result = future.get(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            LogX.s("AP", "InterruptedException setApn-" + slotId, startTime,
                    System.currentTimeMillis(), result);
        } catch (ExecutionException e) {
            LogX.s("AP", "ExecutionException setApn-" + slotId, startTime,
                    System.currentTimeMillis(), result);
        } catch (TimeoutException e) {
            result = ApConstant.EnableResult.AP_ENABLE_VSIM_TIMEOUT.getValue();
            LogX.s("AP", "TimeoutException setApn-" + slotId, startTime,
                    System.currentTimeMillis(), result);
        }
        return result;
    }

    @Override
    public int getSimMode(int slotId) {
        return mImpl.getSimMode(slotId);
    }

    @Override
    public String getNetworkOperator(int slotId) {
        return mImpl.getNetworkOperator(slotId);
    }

    @Override
    public String getNetworkOperatorName(int slotId) {
        return mImpl.getNetworkOperatorName(slotId);
    }

    @Override
    public String getRegPlmn(int slotId) {
        return mImpl.getRegPlmn(slotId);
    }

    @Override
    public CellLocation getCellLocation(int slotId) {
        // Without OOBE policy agreement the method returns null and never queries mImpl, so
        // callers must accept a null cell location.
        if (!OOBEUtil.agreePolicy()) {
            LogX.e(TAG, "getCellLocation fail, OOBE Policy and Privacy disagree.");
            return null;
        }

        return mImpl.getCellLocation(slotId);
    }

    @Override
    public int getNetworkType(int slotId) {
        return mImpl.getNetworkType(slotId);
    }

    @Override
    public String getNetworkTypeName(int slotId) {
        return mImpl.getNetworkTypeName(slotId);
    }

    @Override
    public String getTrafficData() {
        return mImpl.getTrafficData();
    }

    @Override
    public boolean clearTrafficData() {
        boolean result = mImpl.clearTrafficData();
        LogX.i(TAG, "clearTrafficData result: " + result);
        return result;
    }

    @Override
    public int getSimStateViaSysinfoEx(int slotId) {
        return mImpl.getSimStateViaSysinfoEx(slotId);
    }

    @Override
    public int getCpserr() {
        return mImpl.getCpserr();
    }

    @Override
    public int getVsimAvailableNetworks() {
        LogX.i(TAG, "getVsimAvailableNetworks begin");
        return mImpl.getVsimAvailableNetworks();
    }

    @Override
    public String getPreferredNetworkTypeForVSim() {
        return mImpl.getPreferredNetworkTypeForVSim();
    }

    @Override
    public int getUserReservedSubId() {
        return mImpl.getUserReservedSubId();
    }

    @Override
    public boolean setUserReservedSubId(int subId) {
        LogX.i(TAG, "setUserReservedSubId, slotId is " + subId);
        // The && short-circuits. The preserved slot is written to VSimSpManager only after the
        // platform call succeeds, and true is returned only when both steps succeed. If the
        // platform call fails, the stored value is left untouched.
        return mImpl.setUserReservedSubId(subId) && VSimSpManager.getInstance().setPreserveSlotId(subId);
    }

    @Override
    public String getSubscriberId(int slotId) {
        return mImpl.getSubscriberId(slotId);
    }

    @Override
    public String getDeviceId() {
        return mImpl.getDeviceId();
    }

    @Override
    public boolean hasIccCard(int slotId) {
        return mImpl.hasIccCard(slotId);
    }

    @Override
    public String getNetworkCountryIso(int slotId) {
        return mImpl.getNetworkCountryIso(slotId);
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        return mImpl.isNetworkRoaming(slotId);
    }

    @Override
    public void listen(PhoneStateListener phoneStateListener, int events) {
        mImpl.listen(phoneStateListener, events);
    }

    @Override
    public void setVSimData(final boolean enable) {
        LogX.i(TAG, "setVSimData");
        long startTime = System.currentTimeMillis();
        try {
            mImpl.setVSimData(enable);
        } finally {
            // The statistics line always records 0, whether mImpl.setVSimData returned normally or
            // threw; an exception still propagates after the log.
            LogX.s("AP", "setVSimData-" + enable, startTime, System.currentTimeMillis(),
                0);
        }
    }

    @Override
    public boolean isVSimDataState() {
        LogX.i(TAG, "getVSimDataState");
        return mImpl.isVSimDataState();
    }

    @Override
    public boolean dsFlowCfg(int slotId, int thresholdInKb, int capability, int direction) {
        LogX.i(TAG, "dsFlowCfg " + slotId + ", threshold: " + thresholdInKb);
        long startTime = System.currentTimeMillis();
        // result starts false so that a thrown exception is logged as -1 in the finally block.
        boolean result = false;
        try {
            result = mImpl.dsFlowCfg(slotId, thresholdInKb, capability, direction);
            LogX.i(TAG, "dsFlowCfg result: " + result);
            return result;
        } finally {
            LogX.s("AP", "dsFlowCfg", startTime, System.currentTimeMillis(),
                result ? 0 : -1);
        }
    }

    @Override
    public boolean isCdmaPhone() {
        return mImpl.isCdmaPhone();
    }

    @Override
    public int getSubState(int slotId) {
        return mImpl.getSubState(slotId);
    }

    @Override
    public int getDeviceNetworkCountryIso() {
        return mImpl.getDeviceNetworkCountryIso();
    }

    @Override
    public boolean isRootDevice() {
        return mImpl.isRootDevice();
    }

    @Override
    public String getLocalIpAddress() {
        return mImpl.getLocalIpAddress();
    }

    @Override
    public boolean isCMCCPhone() {
        return mImpl.isCMCCPhone();
    }

    @Override
    public int getCallState() {
        int result = mImpl.getCallState();
        LogX.i(TAG, "getCallState result: " + result);
        return result;
    }

    @Override
    public boolean hasHardIccCardForVSim(int slotId) {
        boolean isHardIccCard = mImpl.hasHardIccCardForVSim(slotId);
        LogX.d(TAG, "hasHardIccCardForVSim for slotId:" + slotId + ", search result is:" + isHardIccCard + ".");
        return isHardIccCard;
    }

    @Override
    public boolean setVsimULOnlyMode(boolean enable) {
        return mImpl.setVsimULOnlyMode(enable);
    }

    @Override
    public boolean isVsimULOnlyMode() {
        return mImpl.isVsimULOnlyMode();
    }

    @Override
    public int getVSimPlatformCapability() {
        return mImpl.getVSimPlatformCapability();
    }

    @Override
    public int getVSimOccupiedSubId() {
        return mImpl.getVSimOccupiedSubId();
    }

    @Override
    public boolean isAllowSwitchWorkMode() {
        return mImpl.isAllowSwitchWorkMode();
    }

    @Override
    public boolean switchVSimWorkMode(int subId) {
        LogX.d(TAG, "switchVSimWorkMode workMode:" + subId);
        // The platform switch runs first; if it fails, false is returned and nothing else happens.
        // On success, setUserReservedSubId is called only when subId differs from the current
        // reserved id. Example: with reserved 0 and subId 1, the switch runs, then
        // setUserReservedSubId(1), then the preference write below. With reserved already 1, the
        // middle call is skipped.
        if (mImpl.switchVSimWorkMode(subId) && (subId == getUserReservedSubId() || setUserReservedSubId(subId))) {
            LogX.d(TAG, "setPreserveSlotId, workMode is :" + subId);
            // The final result is the outcome of this preference write, which runs even when
            // setUserReservedSubId has just stored the same value.
            return VSimSpManager.getInstance().setPreserveSlotId(subId);
        }
        return false;
    }

    @Override
    public boolean isSupportNewInterface() {
        LogX.d(TAG, "isSupportSetApnNewInterface");
        return mImpl.isSupportNewInterface();
    }

    @Override
    public boolean isSupportAndroidNEnableInterface() {
        LogX.d(TAG, "isSupportAndroidNEnableInterface");
        return mImpl.isSupportAndroidNEnableInterface();
    }

    @Override
    public int getPlatformSupportVSimVer(ApConstant.VersionType vsimVersion) {
        LogX.d(TAG, "getPlatformSupportVSimVer");
        return mImpl.getPlatformSupportVSimVer(vsimVersion);
    }

    @Override
    public int dialupForVSim() {
        LogX.d(TAG, "dialupForVSim");
        return mImpl.dialupForVSim();
    }

    @Override
    public int getModeC(int subId) {
        LogX.d(TAG, "getModeC subId: " + subId);
        return mImpl.getModeC(subId);
    }

    @Override
    public boolean isRootMobilePhone() {
        LogX.d(TAG, "isRootMobilePhone ");
        return mImpl.isRootMobilePhone();
    }

    @Override
    public int getDefault4GSlotId() {
        LogX.d(TAG, "getDefault4GSlotId ");
        return mImpl.getDefault4GSlotId();
    }

    @Override
    public int getCardType(int slotId) {
        LogX.d(TAG, "getCardType : " + slotId);
        return mImpl.getCardType(slotId);
    }

    @Override
    public boolean isSupportNewEnableCap(int subId) {
        LogX.d(TAG, "isSupportSwapHardCard");
        return mImpl.isSupportNewEnableCap(subId);
    }

    @Override
    public int swapHardCard(final String imsi, final int slotId, final int subId, final String plmn,
                            final String apn, final int cids, final String ratType, final int cardSlotIndex) {
        LogX.d(TAG, "swapHardCard: " + slotId + ", " + subId);
        final long startTime = System.currentTimeMillis();
        // swapHardCard follows the enableVSim pattern. The call runs on ApExecutor and the caller
        // waits up to 10 minutes. Interruption or a thrown exception yields the failure code, and
        // a timeout yields AP_ENABLE_VSIM_TIMEOUT.
        int result = ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue();
        try {
            Future<Integer> future = ApExecutor.getInstance().submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return swapHardCardInternal();
                }

                public Integer swapHardCardInternal() throws Exception {
                    // -1 is the value the statistics log records if mImpl.swapHardCard throws
                    // before returning.
                    int res = -1;
                    try {
                        res = mImpl.swapHardCard(imsi, slotId, subId, plmn, apn, cids, ratType, cardSlotIndex);
                        return res;
                    } finally {
                        LogX.s("AP", "swapHardCard-" + slotId, startTime,
                                System.currentTimeMillis(), res);
                    }
                }
            });
            result = future.get(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            LogX.s("AP", "InterruptedException swapHardCard-" + slotId, startTime,
                    System.currentTimeMillis(), result);
        } catch (ExecutionException e) {
            LogX.s("AP", "ExecutionException swapHardCard-" + slotId, startTime,
                    System.currentTimeMillis(), result);
        } catch (TimeoutException e) {
            result = ApConstant.EnableResult.AP_ENABLE_VSIM_TIMEOUT.getValue();
            LogX.s("AP", "TimeoutException swapHardCard-" + slotId, startTime,
                    System.currentTimeMillis(), result);
        }
        return result;
    }

    /**
     * get master hard card sub id.
     *
     * @return int
     */
    @Override
    public int getMasterHardCardSubId() {
        LogX.d(TAG, "getMasterHardCardSubId");
        return mImpl.getMasterHardCardSubId();
    }

    @Override
    public boolean isSupportDualIms() {
        LogX.d(TAG, "isSupportDualIms");
        return mImpl.isSupportDualIms();
    }

    @Override
    public int getSubId(int subId) {
        return mImpl.getSubId(subId);
    }

    @Override
    public String getDeviceId(int slotId) {
        return mImpl.getDeviceId(slotId);
    }

    @Override
    public int getModemSlotId(int slotId) {
        return mImpl.getModemSlotId(slotId);
    }

    @Override
    public boolean isVolteAvailable(int slotId) {
        return mImpl.isVolteAvailable(slotId);
    }

    @Override
    public boolean isNrSupported() {
        return mImpl.isNrSupported();
    }

    @Override
    public SignalStrength getSignalStrength(int slotId) {
        SignalStrength signalStrength = null;
        // The framework is queried only on API 28 or later, where
        // TelephonyManager.getSignalStrength exists, and only when the requested value differs
        // from the sub id VSimInterfaceRoutable reports as occupied by the VSim. Otherwise the
        // cache is used.
        if (Build.VERSION.SDK_INT >= 28
                && slotId != RoutableManager.getInst().route(VSimInterfaceRoutable.class).getVSimOccupiedSubId()) {
            TelephonyManager manager = ClassCastUtils.cast(
                    ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE),
                    TelephonyManager.class);
            // The slotId argument is passed to createForSubscriptionId, so here it is used as a
            // subscription id. A null TelephonyManager leaves the result null, which sends the
            // lookup to the cache.
            signalStrength = manager != null ? manager.createForSubscriptionId(slotId).getSignalStrength() : null;
        }
        SignalStrength resultSignalStrength = signalStrength;
        if (resultSignalStrength != null) {
            Logger.d(TAG, "getSignalStrength (Telephony), slotId:" + slotId + ",SignalStrength: " +
                    resultSignalStrength);
        } else {
            // The cache is the fallback for every null outcome above, and its result is returned
            // unchanged even when it is also null.
            resultSignalStrength = NetworkSignalCacheData.getInstance().getNewSignalStrength(slotId);
            Logger.d(TAG, "getSignalStrength (cache), slotId:" + slotId + ",SignalStrength: " + resultSignalStrength);
        }
        return resultSignalStrength;
    }
}
