/*
 * Exposes the ApService contract by forwarding each call to one shared ApService implementation
 * that is built on first use and picked by the platform API level. The first call to any public
 * method goes through getInterf, which builds that implementation once under a class lock and
 * caches it in a volatile static, so every ApServiceImpl instance in the process shares it. Each
 * public method writes its name to the debug log, then hands its arguments unchanged to the cached
 * implementation and returns that result as is. No other state is kept, so the methods need no
 * particular call order.
 */
package com.huawei.android.vsim.interfaces.ta;

import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.huawei.android.vsim.interfaces.impl.LollipopInterface;
import com.huawei.android.vsim.interfaces.impl.LollipopMR1Interface;
import com.huawei.android.vsim.interfaces.impl.MInterface;
import com.huawei.android.vsim.interfaces.impl.NInterface;
import com.huawei.android.vsim.interfaces.impl.OInterface;
import com.huawei.android.vsim.interfaces.impl.QInterface;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.service.ap.ApService;

/**
 * TA侧ApService实现
 *
 */
@HiveService(
        name = "ApService",
        from = ApService.class,
        authority = "com.huawei.skytone.library",
        process = "library"
)
public class ApServiceImpl implements ApService {
    /**
     * Log tag shared by the creation log line and every per-call debug line.
     */
    private static final String TAG = "ApServiceImpl";

    /**
     * Cached implementation shared by all instances; volatile so a thread reading it outside the
     * lock in getInterf sees a fully constructed object rather than a partly published reference.
     */
    private static volatile ApService sInterf;

    /**
     * Returns the cached implementation, creating it on first use with double-checked locking: the
     * unsynchronized read keeps later calls lock-free, and the second check inside the lock stops
     * two threads that both saw null from building two instances. If createInterface throws,
     * sInterf stays null and the next call tries again.
     */
    static ApService getInterf() {
        if (sInterf == null) {
            synchronized (ApServiceImpl.class) {
                if (sInterf == null) {
                    // Assigned only after createInterface returns, so readers see either null or
                    // the finished instance.
                    sInterf = createInterface();
                }
            }
        }
        return sInterf;
    }

    /**
     * Maps ApConstant.APILEVEL to a concrete implementation; every branch assigns inst, so the
     * result is never null. For example, a level of 23 (M) gives MInterface, 24 or 25 gives
     * NInterface, and a level matching no case goes to the default branch.
     */
    private static ApService createInterface() {
        // Records the level that drives the choice below, through LogX rather than the Logger used
        // by the forwarding methods.
        LogX.d(TAG, "apiLevel=" + ApConstant.APILEVEL);
        ApService inst = null;
        switch (ApConstant.APILEVEL) {
            // android 5.0 l
            case Build.VERSION_CODES.LOLLIPOP:
                inst = new LollipopInterface();
                break;

            // android 5.1 lollipop mr1: fall back unless the platform reports capability 3
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                // The capability is asked of this new MInterface directly, not through getInterf:
                // this runs while the class lock is held and sInterf is still null, so calling
                // getInterf here would re-enter the reentrant lock and recurse into
                // createInterface without end. If the answer is 3 the MInterface is kept,
                // otherwise it is dropped and replaced.
                inst = new MInterface();
            if (3 != inst.getVSimPlatformCapability()) {
                inst = new LollipopMR1Interface();
            }
            break;

            // android 6.0 m
            case Build.VERSION_CODES.M:
                inst = new MInterface();
                break;

            // android 7.0 n
            case Build.VERSION_CODES.N:
                // android 7.1 n mr1
            case Build.VERSION_CODES.N_MR1:
                // Reached for both N and N_MR1, because the N case has no statements and falls
                // through.
                inst = new NInterface();
                break;

            // Catches every level not listed above, both newer ones and any below LOLLIPOP. On
            // EMUI 10.x builds QInterface is used, otherwise OInterface; for example level 28 on a
            // build where isEmui10x() is false yields OInterface.
            default:
                if (EmuiBuildVersion.isEmui10x()) {
                    // Android Q
                    inst = new QInterface();
                    // Leaves the switch here so the QInterface choice is not overwritten by the
                    // OInterface assignment below.
                    break;
                }
                inst = new OInterface();
                break;
        }

        return inst;
    }

    /**
     * The forwarding methods from here on share one pattern: log the method name at debug level,
     * then delegate through getInterf, so whichever of them runs first pays for creating the
     * implementation.
     */
    @Override
    public boolean isMultiSimEnabled() {
        Logger.d(TAG, "isMultiSimEnabled");
        return getInterf().isMultiSimEnabled();
    }

    @Override
    public boolean isPlatformSupportVsim() {
        Logger.d(TAG, "isPlatformSupportVsim");
        return getInterf().isPlatformSupportVsim();
    }

    @Override
    public int getVSimSubId() {
        Logger.d(TAG, "getVSimSubId");
        return getInterf().getVSimSubId();
    }

    /**
     * All eight arguments, including reboot, are passed on in the same order with no checks here,
     * so null strings or out-of-range slot and sub ids reach the implementation as given.
     */
    @Override
    public int enableVSim(String imsi, int slotId, int subId, String apn, String apnType, int useBip, String reserved
            , boolean reboot) {
        Logger.d(TAG, "enableVSim");
        return getInterf().enableVSim(imsi, slotId, subId, apn, apnType, useBip, reserved, reboot);
    }

    @Override
    public boolean disableVSim() {
        Logger.d(TAG, "disableVSim");
        return getInterf().disableVSim();
    }

    /**
     * Same argument order as the first five parameters of enableVSim, forwarded without
     * validation.
     */
    @Override
    public int setApn(String imsi, int slotId, int subId, String apn, String apnType) {
        Logger.d(TAG, "setApn");
        return getInterf().setApn(imsi, slotId, subId, apn, apnType);
    }

    @Override
    public int getSimMode(int index) {
        Logger.d(TAG, "getSimMode");
        return getInterf().getSimMode(index);
    }

    @Override
    public String getNetworkOperator(int subId) {
        Logger.d(TAG, "getNetworkOperator");
        return getInterf().getNetworkOperator(subId);
    }

    @Override
    public String getNetworkOperatorName(int subId) {
        Logger.d(TAG, "getNetworkOperatorName");
        return getInterf().getNetworkOperatorName(subId);
    }

    @Override
    public String getRegPlmn(int subId) {
        Logger.d(TAG, "getRegPlmn");
        return getInterf().getRegPlmn(subId);
    }

    @Override
    public CellLocation getCellLocation(int subId) {
        Logger.d(TAG, "getCellLocation");
        return getInterf().getCellLocation(subId);
    }

    @Override
    public int getNetworkType(int subId) {
        Logger.d(TAG, "getNetworkType");
        return getInterf().getNetworkType(subId);
    }

    @Override
    public String getNetworkTypeName(int subId) {
        Logger.d(TAG, "getNetworkTypeName");
        return getInterf().getNetworkTypeName(subId);
    }

    @Override
    public String getTrafficData() {
        Logger.d(TAG, "getTrafficData");
        return getInterf().getTrafficData();
    }

    @Override
    public boolean clearTrafficData() {
        Logger.d(TAG, "clearTrafficData");
        return getInterf().clearTrafficData();
    }

    @Override
    public int getSimStateViaSysinfoEx(int index) {
        Logger.d(TAG, "getSimStateViaSysinfoEx");
        return getInterf().getSimStateViaSysinfoEx(index);
    }

    @Override
    public int getCpserr() {
        Logger.d(TAG, "getCpserr");
        return getInterf().getCpserr();
    }

    @Override
    public int getVsimAvailableNetworks() {
        Logger.d(TAG, "getVsimAvailableNetworks");
        return getInterf().getVsimAvailableNetworks();
    }

    @Override
    public String getPreferredNetworkTypeForVSim() {
        Logger.d(TAG, "getPreferredNetworkTypeForVSim");
        return getInterf().getPreferredNetworkTypeForVSim();
    }

    @Override
    public int getUserReservedSubId() {
        Logger.d(TAG, "getUserReservedSubId");
        return getInterf().getUserReservedSubId();
    }

    @Override
    public boolean setUserReservedSubId(int subId) {
        Logger.d(TAG, "setUserReservedSubId");
        return getInterf().setUserReservedSubId(subId);
    }

    @Override
    public String getSubscriberId(int slotId) {
        Logger.d(TAG, "getSubscriberId");
        return getInterf().getSubscriberId(slotId);
    }

    @Override
    public String getDeviceId() {
        Logger.d(TAG, "getDeviceId");
        return getInterf().getDeviceId();
    }

    @Override
    public boolean hasIccCard(int subId) {
        Logger.d(TAG, "hasIccCard");
        return getInterf().hasIccCard(subId);
    }

    @Override
    public boolean hasHardIccCardForVSim(int index) {
        Logger.d(TAG, "hasHardIccCardForVSim");
        return getInterf().hasHardIccCardForVSim(index);
    }

    @Override
    public String getNetworkCountryIso(int subId) {
        Logger.d(TAG, "getNetworkCountryIso");
        return getInterf().getNetworkCountryIso(subId);
    }

    @Override
    public boolean isNetworkRoaming(int subId) {
        Logger.d(TAG, "isNetworkRoaming");
        return getInterf().isNetworkRoaming(subId);
    }

    /**
     * Returns nothing; the listener and the events mask go straight to the implementation, which
     * alone decides how registration is handled.
     */
    @Override
    public void listen(PhoneStateListener listener, int events) {
        Logger.d(TAG, "listen");
        getInterf().listen(listener, events);
    }

    /**
     * The boolean is forwarded as is; any effect on data state is left entirely to the
     * implementation, and isVSimDataState reads it back through the same object.
     */
    @Override
    public void setVSimData(boolean isLtePreferred) {
        Logger.d(TAG, "setVSimData");
        getInterf().setVSimData(isLtePreferred);
    }

    @Override
    public boolean isVSimDataState() {
        Logger.d(TAG, "isVSimDataState");
        return getInterf().isVSimDataState();
    }

    @Override
    public boolean dsFlowCfg(int baseVal, int flow, int pdp, int freshMode) {
        Logger.d(TAG, "dsFlowCfg");
        return getInterf().dsFlowCfg(baseVal, flow, pdp, freshMode);
    }

    @Override
    public boolean isCdmaPhone() {
        Logger.d(TAG, "isCdmaPhone");
        return getInterf().isCdmaPhone();
    }

    @Override
    public boolean isCMCCPhone() {
        Logger.d(TAG, "isCMCCPhone");
        return getInterf().isCMCCPhone();
    }

    @Override
    public int getSubState(int subId) {
        Logger.d(TAG, "getSubState");
        return getInterf().getSubState(subId);
    }

    @Override
    public int getDeviceNetworkCountryIso() {
        Logger.d(TAG, "getDeviceNetworkCountryIso");
        return getInterf().getDeviceNetworkCountryIso();
    }

    @Override
    public boolean isRootDevice() {
        Logger.d(TAG, "isRootDevice");
        return getInterf().isRootDevice();
    }

    @Override
    public String getLocalIpAddress() {
        Logger.d(TAG, "getLocalIpAddress");
        return getInterf().getLocalIpAddress();
    }

    @Override
    public int getCallState() {
        Logger.d(TAG, "getCallState");
        return getInterf().getCallState();
    }

    /**
     * Paired with isVsimULOnlyMode below; both go to the same cached object, so the reader sees
     * whatever that object tracks after this call.
     */
    @Override
    public boolean setVsimULOnlyMode(boolean enable) {
        Logger.d(TAG, "setVsimULOnlyMode");
        return getInterf().setVsimULOnlyMode(enable);
    }

    @Override
    public boolean isVsimULOnlyMode() {
        Logger.d(TAG, "isVsimULOnlyMode");
        return getInterf().isVsimULOnlyMode();
    }

    /**
     * On a LOLLIPOP_MR1 level the answer comes from whichever object createInterface kept after
     * its own capability check, which may be LollipopMR1Interface rather than the MInterface that
     * was asked during creation.
     */
    @Override
    public int getVSimPlatformCapability() {
        Logger.d(TAG, "getVSimPlatformCapability");
        return getInterf().getVSimPlatformCapability();
    }

    @Override
    public int getVSimOccupiedSubId() {
        Logger.d(TAG, "getVSimOccupiedSubId");
        return getInterf().getVSimOccupiedSubId();
    }

    @Override
    public boolean isAllowSwitchWorkMode() {
        Logger.d(TAG, "isAllowSwitchWorkMode");
        return getInterf().isAllowSwitchWorkMode();
    }

    @Override
    public boolean switchVSimWorkMode(int mode) {
        Logger.d(TAG, "switchVSimWorkMode");
        return getInterf().switchVSimWorkMode(mode);
    }

    @Override
    public boolean isSupportNewInterface() {
        Logger.d(TAG, "isSupportNewInterface");
        return getInterf().isSupportNewInterface();
    }

    @Override
    public boolean isSupportAndroidNEnableInterface() {
        Logger.d(TAG, "isSupportAndroidNEnableInterface");
        return getInterf().isSupportAndroidNEnableInterface();
    }

    /**
     * The VersionType value is passed through without a null check, so a null type reaches the
     * implementation unchanged.
     */
    @Override
    public int getPlatformSupportVSimVer(ApConstant.VersionType type) {
        Logger.d(TAG, "getPlatformSupportVSimVer");
        return getInterf().getPlatformSupportVSimVer(type);
    }

    @Override
    public int dialupForVSim() {
        Logger.d(TAG, "dialupForVSim");
        return getInterf().dialupForVSim();
    }

    @Override
    public int getModeC(int index) {
        Logger.d(TAG, "getModeC");
        return getInterf().getModeC(index);
    }

    @Override
    public boolean isRootMobilePhone() {
        Logger.d(TAG, "isRootMobilePhone");
        return getInterf().isRootMobilePhone();
    }

    @Override
    public int getDefault4GSlotId() {
        Logger.d(TAG, "getDefault4GSlotId");
        return getInterf().getDefault4GSlotId();
    }

    @Override
    public int getCardType(int index) {
        Logger.d(TAG, "getCardType");
        return getInterf().getCardType(index);
    }

    @Override
    public boolean isSupportNewEnableCap(int index) {
        Logger.d(TAG, "isSupportNewEnableCap");
        return getInterf().isSupportNewEnableCap(index);
    }

    /**
     * Eight arguments are forwarded in the declared order; soltId goes on as the second argument
     * and isMVNO stays a String, with no conversion or validation here.
     */
    @Override
    public int swapHardCard(String vsimIccid, int soltId, int masterCardSubId, String apn, String reserve2,
            int modeType, String isMVNO, int uiccType) {
        Logger.d(TAG, "swapHardCard");
        return getInterf().swapHardCard(vsimIccid,soltId, masterCardSubId, apn, reserve2, modeType, isMVNO, uiccType);
    }

    @Override
    public int getMasterHardCardSubId() {
        Logger.d(TAG, "getMasterHardCardSubId");
        return getInterf().getMasterHardCardSubId();
    }

    @Override
    public boolean isSupportDualIms() {
        Logger.d(TAG, "isSupportDualIms");
        return getInterf().isSupportDualIms();
    }

    @Override
    public int getSubId(int simType) {
        Logger.d(TAG, "getSubId");
        return getInterf().getSubId(simType);
    }

    @Override
    public String getDeviceIdForSlotId(int index) {
        // Logs the text getDeviceIdBySlot rather than the method name, so log searches for this
        // call must use that string.
        Logger.d(TAG, "getDeviceIdBySlot");
        return getInterf().getDeviceIdForSlotId(index);
    }

    @Override
    public int getModemSlotId(int slotId) {
        Logger.d(TAG, "getModemSlotId");
        return getInterf().getModemSlotId(slotId);
    }

    @Override
    public boolean isVolteAvailable(int subId) {
        Logger.d(TAG, "isVolteAvailable");
        return getInterf().isVolteAvailable(subId);
    }

    @Override
    public boolean isCTSimCard(int subId) {
        Logger.d(TAG, "isCTSimCard");
        return getInterf().isCTSimCard(subId);
    }

    @Override
    public boolean isNrSupported() {
        Logger.d(TAG, "isNrSupported");
        return getInterf().isNrSupported();
    }

    @Override
    public boolean isNsaState(int subId) {
        Logger.d(TAG, "isNsaState");
        return getInterf().isNsaState(subId);
    }

    /**
     * The SignalStrength returned by the implementation is handed back directly, with no null
     * check or wrapping here.
     */
    @Override
    public SignalStrength getSignalStrength(int subId) {
        Logger.d(TAG, "getSignalStrength");
        return getInterf().getSignalStrength(subId);
    }
}
