/*
 * Adapts the VSim telephony calls to the platform's telephony classes through reflection. Each
 * Method field is looked up once per instance from the standard or vendor telephony manager class
 * named by the inherited constants, and every override invokes one of them on the matching default
 * manager. Sub or slot id 2 is routed to VSim-specific calls on the vendor manager, while other
 * ids go to per-sub calls on the standard manager. Most int results fall back to a sentinel of -5
 * (some use -1) when the call yields null. enableVSim and setApn choose between a newer and an
 * older vendor overload through isSupportNewInterface.
 */
package com.huawei.android.vsim.interfaces.impl;

import android.telephony.CellLocation;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.service.ta.TaVersionService;

import java.lang.reflect.Method;

/**
 * Gets from LollipopInterface the class constants used in the lookups below and the accessors for
 * the default telephony managers.
 */
public class MInterface extends LollipopInterface {
    public static final String TAG = "MInterface";

    /**
     * Phone-type value that getModeC compares with the result of getCurrentPhoneTypeForSlot.
     */
    private static final int PHONE_TYPE_CDMA = 2;

    /**
     * Looks up the vendor method isPlatformSupportVsim; isPlatformSupportVsim treats a null lookup
     * as no support.
     */
    private final Method METHOD_isNextPlatformSupportVsim = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER, "isPlatformSupportVsim");

    /**
     * Looks up getNetworkOperatorForPhone(int) on the standard manager, used for every sub id
     * other than 2.
     */
    private final Method METHOD_getNetworkOperator = Reflect
            .getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkOperatorForPhone", int.class);

    private final Method METHOD_getNetworkOperatorName = Reflect
            .getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkOperatorName", int.class);

    private final Method METHOD_getNetworkType = Reflect
            .getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkType", int.class);

    private final Method METHOD_getNetworkTypeName = Reflect
            .getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkTypeName", int.class);

    /**
     * Looks up getNetworkCountryIsoForPhone(int), the standard-manager counterpart of
     * getVSimNetworkCountryIso.
     */
    private final Method METHOD_getNetworkCountryIso = Reflect
            .getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkCountryIsoForPhone", int.class);

    private final Method METHOD_getSubscriberId = Reflect
            .getMethod(CLASS_TELEPHONY_MANAGER, "getSubscriberId", int.class);

    private final Method METHOD_isNetworkRoaming = Reflect
            .getMethod(CLASS_TELEPHONY_MANAGER, "isNetworkRoaming", int.class);

    private final Method METHOD_getVSimNetworkOperator = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimNetworkOperator");

    private final Method METHOD_getVSimNetworkOperatorName = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER,  "getVSimNetworkOperatorName");

    private final Method METHOD_getVSimNetworkType = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimNetworkType");

    private final Method METHOD_getVSimNetworkTypeName = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimNetworkTypeName");

    private final Method METHOD_getVSimNetworkCountryIso = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimNetworkCountryIso");

    private final Method METHOD_getVSimSubscriberId = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimSubscriberId");

    /**
     * Two-int overload; getVsimAvailableNetworks supplies the current VSim sub id and a fixed 1.
     */
    private final Method METHOD_getVsimAvailableNetworks = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVsimAvailableNetworks", int.class, int.class);

    private final Method METHOD_getCellLocation = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER, "getCellLocation", int.class);

    /**
     * One vendor value read by both isCdmaPhone and isCMCCPhone, which compare it with 1 and 2
     * respectively.
     */
    private final Method METHOD_getOperatorWithDeviceCustomed = Reflect
            .getMethod(CLASS_HW_TELEPHONY_MANAGER, "getOperatorWithDeviceCustomed");

    private final Method METHOD_isMultiSimEnabled = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
            "isMultiSimEnabled");

    private final Method METHOD_getVSimSubId = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getVSimSubId");

    /**
     * Five-argument enableVSim overload, the fallback path of enableVSim.
     */
    private final Method METHOD_enableVSim = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "enableVSim",
            String.class, int.class, int.class, String.class, String.class);

    /**
     * Same vendor method with an extra trailing int; this lookup is one of the two conditions in
     * isSupportNewInterface.
     */
    private final Method METHOD_enableVSimForHash = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "enableVSim",
            String.class, int.class, int.class, String.class, String.class, int.class);

    private final Method METHOD_disableVSim = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "disableVSim");

    /**
     * Older three-argument APN call, used when the newer path is unavailable or yields null.
     */
    private final Method METHOD_setApn = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "setApn", int.class, int.class, String.class);

    /**
     * Looks up applyVSimPricePack, the newer APN call; together with METHOD_enableVSimForHash it
     * gates isSupportNewInterface.
     */
    private final Method METHOD_setApnNew = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "applyVSimPricePack", String.class, int.class, int.class, String.class);
    private final Method METHOD_getSimMode = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getSimMode", int.class);

    private final Method METHOD_getRegPlmn = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getRegPlmn", int.class);

    private final Method METHOD_getTrafficData = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getTrafficData");

    private final Method METHOD_clearTrafficData = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "clearTrafficData");

    private final Method METHOD_getSimStateViaSysinfoEx = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getSimStateViaSysinfoEx", int.class);

    private final Method METHOD_getCpserr = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getCpserr", int.class);

    private final Method METHOD_getPreferredNetworkTypeForVSim = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getPreferredNetworkTypeForVSim", int.class);

    private final Method METHOD_getUserReservedSubId = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getUserReservedSubId");

    private final Method METHOD_setUserReservedSubId = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "setUserReservedSubId", int.class);

    private final Method METHOD_hasIccCard = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
            "hasIccCard", int.class);

    private final Method METHOD_hasVsimIccCard = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "hasIccCardForVSim", int.class);

    private final Method METHOD_dsFlowCfg = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "dsFlowCfg", int.class, int.class, int.class, int.class);

    private final Method METHOD_getDeviceNetworkCountryIso = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getDeviceNetworkCountryIso");

    private final Method METHOD_hasHardIccCardForVSim = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "hasHardIccCardForVSim", int.class);

    private final Method METHOD_setVsimULOnlyMode = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "setVSimULOnlyMode", boolean.class);

    private final Method METHOD_getVsimULOnlyMode = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getVSimULOnlyMode");

    private final Method METHOD_getVSimPlatformCapability = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getVSimPlatformCapability");

    /**
     * setDataEnabled and getDataEnabled are looked up with and without a sub id; isVSimDataState
     * picks the form with no sub id when there is no VSim sub.
     */
    private final Method METHOD_setDataEnabledWithSubId = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
            "setDataEnabled", int.class, boolean.class);

    private final Method METHOD_getDataEnabled = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
            "getDataEnabled");

    private final Method METHOD_getDataEnabledWithSubId = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
            "getDataEnabled", int.class);

    private final Method METHOD_getVSimOccupiedSubId = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getVSimOccupiedSubId");

    /**
     * This lookup alone decides isAllowSwitchWorkMode.
     */
    private final Method METHOD_switchVSimWorkMode = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "switchVSimWorkMode", int.class);

    private final Method METHOD_getCurrentPhoneTypeForSlot = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
            "getCurrentPhoneTypeForSlot", int.class);

    private final Method METHOD_getDefault4GSlotId = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getDefault4GSlotId");

    private final Method METHOD_getCardType = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getCardType", int.class);

    @Override
    public boolean isPlatformSupportVsim() {
        // A missing lookup short-circuits to false, so the invoke below is reached only with a
        // resolved Method.
        if (METHOD_isNextPlatformSupportVsim == null) {
            LogX.e(TAG, "method isNextPlatformSupportVsim not found");
            return false;
        }
        // Passes Boolean.FALSE ahead of the Method, and the result is unboxed without a null
        // check.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_isNextPlatformSupportVsim);
        return (boolean) res;
    }

    @Override
    public String getNetworkOperator(int subId) {
        LogX.d(TAG, "getNetworkOperator subId = " + subId);
        // sub 2 is served by the vsim-specific methods
        if (subId == 2) {
            // The vendor VSim call takes no sub id, so the id is not forwarded.
            Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimNetworkOperator);
            return (String) res;
        } else {
            // Any other id, negatives included, is passed unchanged to the per-phone call.
            Object res = Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkOperator, subId);
            return (String) res;
        }
    }

    @Override
    public String getNetworkOperatorName(int subId) {
        LogX.d(TAG, "getNetworkOperatorName subId = " + subId);
        if (subId == 2) {
            // Same split as getNetworkOperator: id 2 goes to the vendor call with no arguments.
            Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimNetworkOperatorName);
            return (String) res;
        } else {
            Object res = Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkOperatorName, subId);
            return (String) res;
        }

    }

    @Override
    public int getNetworkType(int subId) {
        LogX.d(TAG, "getNetworkType subId = " + subId);
        Object res;
        if (subId == 2) {
            res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimNetworkType);
        } else {
            res = Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkType, subId);
        }
        // A null result maps to -5, the value most int getters in this class return on null.
        if (res != null) {
            return (int) res;
        }

        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public String getNetworkTypeName(int slotId) {
        LogX.d(TAG, "getNetworkTypeName slotId = " + slotId);

        // The check is on slotId, yet the same 2 that other methods treat as a sub id selects the
        // VSim path.
        if (slotId == 2) {
            Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimNetworkTypeName);
            return (String) res;
        } else {
            // The standard getNetworkTypeName takes a network type, not an id, so the id is first
            // turned into a type with getNetworkType. For example, a null there gives -5, which is
            // then passed on as the type.
            Object res = Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkTypeName, getNetworkType(slotId));
            return (String) res;
        }

    }

    @Override
    public String getNetworkCountryIso(int subId) {
        LogX.d(TAG, "getNetworkCountryIso subId = " + subId);
        // Id 2 reads the VSim country ISO from the vendor manager; other ids use the per-phone
        // standard call.
        if (subId == 2) {
            Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimNetworkCountryIso);
            return  (String) res;
        } else {
            Object res = Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkCountryIso, subId);
            return (String) res;
        }
    }

    @Override
    public String getSubscriberId(int slotId) {
        LogX.d(TAG, "getSubscriberId slotId = " + slotId);
        // Negative slot ids return null before any reflective call.
        if (slotId < 0) {
            LogX.d(TAG, "invalid subId");
            return null;
        }
        if (slotId == 2) {
            Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimSubscriberId);
            return (String) res;
        } else {
            Object res = Reflect.invoke(getDefaultTelephonyManager(), METHOD_getSubscriberId, slotId);
            return (String) res;
        }
    }

    @Override
    public boolean isNetworkRoaming(int subId) {
        // Unlike its neighbours, this does not reroute id 2: every id goes to the standard
        // isNetworkRoaming(int).
        Object res = Reflect.invoke(getDefaultTelephonyManager(), Boolean.FALSE, METHOD_isNetworkRoaming, subId);
        return (boolean) res;
    }

    @Override
    public int getVsimAvailableNetworks() {
        // Calls getVSimSubId first and passes its result together with a fixed second argument of
        // 1.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVsimAvailableNetworks, getVSimSubId(), 1);
        if (res != null) {
            return (int) res;
        }

        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public CellLocation getCellLocation(int subId) {
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getCellLocation, subId);
        return (CellLocation) res;
    }

    @Override
    public boolean isCdmaPhone() {
        // 如果获取失败，直接判定为非cdma卡
        boolean isCdma = false;

        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getOperatorWithDeviceCustomed);
        if (res != null) {
            int curPhoneType = (int) res;
            LogX.d(TAG, "device type=" + curPhoneType);
            // Only the value 1 counts as CDMA. isCMCCPhone reads the same value and looks for 2,
            // so the two answers cannot both be true.
            isCdma = (curPhoneType == 1);
        }

        return isCdma;
    }

    @Override
    public boolean isCMCCPhone() {
        boolean isCMCC = false;

        // A null result leaves the answer false, as in isCdmaPhone.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getOperatorWithDeviceCustomed);
        if (res != null) {
            int curPhoneType = (int) res;
            LogX.d(TAG, "device type=" + curPhoneType);
            isCMCC = (curPhoneType == 2);
        }

        return isCMCC;
    }

    @Override
    public boolean isMultiSimEnabled() {
        Object res = Reflect.invoke(getDefaultTelephonyManager(), Boolean.FALSE, METHOD_isMultiSimEnabled);
        return (boolean) res;
    }

    @Override
    public int getVSimSubId() {
        // Many other methods (getVsimAvailableNetworks, getPreferredNetworkTypeForVSim,
        // setVSimData, isVSimDataState) build on this value.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimSubId);
        if (res != null) {
            return (int) res;
        }

        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public int enableVSim(String plmn, int apnCategory, int apnRat, String ecc, String imsi,
            int mode, String desc, boolean affiliationPlmn) {
        Object res;
        // Tries the six-argument overload first, appending a fixed 1. A null result does not fail;
        // it falls through to the five-argument call below.
        if (isSupportNewInterface()) {
            LogX.i(TAG, "METHOD_enableVSimForHash support");
            res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_enableVSimForHash, plmn, apnCategory, apnRat,
                    ecc, desc, 1);
            if (res != null) {
                return (int) res;
            }
        }

        res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_enableVSim, plmn, apnCategory, apnRat,
                ecc, desc);
        if (res != null) {
            return (int) res;
        }

        // Reached only when the older call also yields null.
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public boolean disableVSim() {
        // Passes Boolean.TRUE rather than FALSE ahead of the Method, as clearTrafficData also
        // does.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.TRUE, METHOD_disableVSim);
        return  (boolean) res;
    }

    @Override
    public int setApn(String mccMnc, int updateAll, int apnRat, String ignored, String imsi) {
        Object res;
        // The newer path sends mccMnc, updateAll, apnRat and imsi to applyVSimPricePack. A null
        // result drops to the older setApn, which takes no mccMnc.
        if(isSupportNewInterface()) {
            res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_setApnNew, mccMnc, updateAll, apnRat, imsi);

            if (res != null) {
                return (int) res;
            }
        }
        res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_setApn, updateAll, apnRat, imsi);

        if (res != null) {
            return (int) res;
        }

        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public boolean isSupportNewInterface() {
        // The log shows whether both newer lookups resolved, before the TA version check can
        // override that.
        LogX.i(TAG,"is SupportNewInterface:" + (METHOD_setApnNew != null
                && METHOD_enableVSimForHash != null));
        // TA versions 5 and 6 stay on the old interface
        if(Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                || Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            return false;
        }
        // Outside TA versions 5 and 6, the answer is true only when both newer lookups resolved.
        // For example, version 7 with applyVSimPricePack missing gives false, which sends both
        // enableVSim and setApn down their older paths.
        return METHOD_setApnNew != null && METHOD_enableVSimForHash != null;
    }

    @Override
    public int getSimMode(int slotId) {
        // slotId is forwarded unchanged, and a null result gives -5.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getSimMode, slotId);
        if (res != null) {
            return (int) res;
        }

        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public String getRegPlmn(int RegDomain) {
        // RegDomain is forwarded unchanged; a null result is returned as null, with no sentinel.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getRegPlmn, RegDomain);
        return (String) res;
    }

    @Override
    public String getTrafficData() {
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getTrafficData);
        return (String) res;
    }

    @Override
    public boolean clearTrafficData() {
        // The result is unboxed directly, like disableVSim.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.TRUE, METHOD_clearTrafficData);
        return (boolean) res;
    }

    @Override
    public int getSimStateViaSysinfoEx(int subId) {
        // Takes a sub id and does not special-case id 2, unlike the network getters above.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getSimStateViaSysinfoEx, subId);
        if (res != null) {
            return (int) res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public int getCpserr() {
        // Always queries with a fixed argument of 0; no parameter reaches the platform.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getCpserr, 0);
        if (res != null) {
            return (int) res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public String getPreferredNetworkTypeForVSim() {
        int vsimSubId = getVSimSubId();
        // A negative VSim sub id, including the -5 that getVSimSubId returns on null, yields the
        // placeholder text instead of a platform call.
        if (vsimSubId < 0)
            return "(unknown)";
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getPreferredNetworkTypeForVSim, vsimSubId);
        return (String) res;
    }

    @Override
    public int getUserReservedSubId() {
        // A null result gives -5, the same sentinel as getVSimSubId.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getUserReservedSubId);
        if (res != null) {
            return (int) res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public boolean setUserReservedSubId(int userReservedSubId) {
        // Same Boolean.FALSE invoke form as the other boolean calls, with the id forwarded
        // unchanged.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_setUserReservedSubId,
                userReservedSubId);
        return (boolean) res;
    }

    @Override
    public boolean hasIccCard(int simId) {
        // Slot 2 goes to the vendor hasIccCardForVSim, and the id is still passed along.
        if(simId == 2)  {
            Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_hasVsimIccCard, simId);
            return (boolean) res;
        }
        Object res = Reflect.invoke(getDefaultTelephonyManager(), Boolean.FALSE, METHOD_hasIccCard, simId);
        return (boolean) res;
    }

    @Override
    public boolean dsFlowCfg(int n1, int n2, int n3, int n4) {
        // A missing lookup returns false without invoking the platform.
        if (METHOD_dsFlowCfg == null) {
            LogX.w(TAG, "METHOD_dsFlowCfg empty");
            return false;
        }
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_dsFlowCfg, n1, n2, n3, n4);
        return (boolean) res;
    }

    @Override
    public int getDeviceNetworkCountryIso() {
        // The platform result is returned as an int, with -5 on null.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getDeviceNetworkCountryIso);
        if (res != null) {
            return (int) res;
        }

        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public boolean hasHardIccCardForVSim(int subId) {
        // Same missing-lookup guard as dsFlowCfg.
        if (METHOD_hasHardIccCardForVSim == null) {
            LogX.w(TAG, "METHOD_hasHardIccCardForVSim empty");
            return false;
        }

        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_hasHardIccCardForVSim,
                subId);
        return (boolean) res;
    }

    @Override
    public boolean setVsimULOnlyMode(boolean setVsimULOnlyModeValue) {
        // A missing lookup reports failure (false) instead of invoking.
        if (METHOD_setVsimULOnlyMode == null) {
            LogX.w(TAG, "METHOD_setVsimULOnlyMode empty");
            return false;
        }

        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_setVsimULOnlyMode,
                setVsimULOnlyModeValue);
        return (boolean) res;
    }

    @Override
    public boolean isVsimULOnlyMode() {
        // When the lookup is missing, the answer is that UL-only mode is off.
        if (METHOD_getVsimULOnlyMode == null) {
            LogX.w(TAG, "METHOD_getVsimULOnlyMode empty");
            return false;
        }

        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_getVsimULOnlyMode);
        return (boolean) res;
    }

    @Override
    public int getVSimPlatformCapability() {
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimPlatformCapability);
        // A null result maps to -1 here rather than -5.
        if (res == null) {
            LogX.d(TAG, "VSimPlatformCapability is null");
            return -1;
        }
        LogX.d(TAG, "VSimPlatformCapability = " + res);
        return (int) res;
    }

    @Override
    public void setVSimData(boolean enable) {
        int subId = getVSimSubId();
        LogX.d(TAG, "subId = " + subId);
        // Only -1 is treated as having no VSim sub, and the result of setDataEnabled is discarded.
        if (subId == -1) {
            LogX.i(TAG, "not vsim sub, do NOT setVSimData");
            return;
        }
        Reflect.invoke(getDefaultTelephonyManager(), METHOD_setDataEnabledWithSubId, subId, enable);
    }

    @Override
    public boolean isVSimDataState() {
        boolean vsimDataState = false;

        int subId = getVSimSubId();
        LogX.d(TAG, "subId = " + subId);
        // With no VSim sub (-1), the no-argument getDataEnabled() is read instead of the per-sub
        // form.
        if (subId == -1) {
            Object res = Reflect.invoke(getDefaultTelephonyManager(), Boolean.FALSE, METHOD_getDataEnabled);
            vsimDataState = (boolean) res;
        } else {
            Object res = Reflect.invoke(getDefaultTelephonyManager(), Boolean.FALSE, METHOD_getDataEnabledWithSubId,
                    subId);
            vsimDataState = (boolean) res;
        }

        return vsimDataState;
    }

    @Override
    public int getVSimOccupiedSubId() {
        int occupiedId = -1;

        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimOccupiedSubId);
        // A null result keeps the -1 default; any other result is unboxed as the occupied id.
        if (res == null) {
            LogX.e(TAG, "occupiedId is null");
            occupiedId = -1;
        }else {
            occupiedId = (int)res;
        }

        return occupiedId;
    }

    @Override
    public boolean isAllowSwitchWorkMode() {
        // Answers from the lookup alone; switchVSimWorkMode does not re-check it before invoking.
        return (METHOD_switchVSimWorkMode != null);
    }

    @Override
    public boolean switchVSimWorkMode(int mode) {
        // The mode is forwarded unchanged, and the result is unboxed without a null check.
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_switchVSimWorkMode, mode);
        return (boolean) res;
    }

    @Override
    public int getModeC(int subId) {
        int phoneType = 0;
        // The subId is passed where the platform method expects a slot index.
        Object res = Reflect.invoke(getDefaultTelephonyManager(), METHOD_getCurrentPhoneTypeForSlot, subId);
        // Maps the platform phone type to 1 for CDMA and 0 for anything else, a null result
        // included. For example, a result of 2 gives 1, and 1 gives 0.
        if (res != null && (int)res == PHONE_TYPE_CDMA) {
            phoneType = 1;
        }
        return phoneType;
    }

    @Override
    public int getDefault4GSlotId() {
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getDefault4GSlotId);
        // A null result gives -1.
        if (res == null) {
            LogX.e(TAG, "getDefault4GSlotId is null");
            return -1;
        }
        return (int) res;
    }

    @Override
    public int getCardType(int subId) {
        Object res = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getCardType, subId);
        // A null result gives -1, the same as getDefault4GSlotId.
        if (res == null) {
            LogX.e(TAG, "getCardType is null");
            return -1;
        }
        return (int) res;
    }
}
