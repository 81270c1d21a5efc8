/*
 * Routes telephony queries and virtual-SIM control to hidden platform methods, which are looked up
 * by reflection once per instance into the Method fields. Those methods live on TelephonyManager
 * (the long-parameter per-subscription variants) and on the classes named by
 * CLASS_HUAWEI_TELEPHONY_MANAGER and CLASS_HW_TELEPHONY_MANAGER. Most overrides fetch the matching
 * manager through the inherited getDefault accessors and invoke the cached Method. A missing
 * result maps to -5 for ints, to an explicit default for booleans, and is returned as given for
 * most strings. Some methods chain: getVsimAvailableNetworks and getPreferredNetworkTypeForVSim
 * start from getVSimSubId, and getNetworkTypeName starts from getNetworkType. LollipopMR1Interface
 * shadows several fields with int-parameter lookups and overrides the methods that read them.
 */
package com.huawei.android.vsim.interfaces.impl;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.utils.StringUtils;

import java.lang.reflect.Method;

public class LollipopInterface extends KitKatInterface {
    public static final String TAG = "LollipopInterface";

    /**
     * Bound to the long-parameter variant; this and the other long-keyed lookups here are replaced
     * by int-keyed fields of the same name in LollipopMR1Interface, whose own overrides read them.
     */
    private final Method METHOD_getNetworkOperator = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkOperator",
        long.class);

    private final Method METHOD_getNetworkOperatorName = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
        "getNetworkOperatorName", long.class);

    private final Method METHOD_getNetworkType = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkType",
        long.class);

    private final Method METHOD_getNetworkTypeName = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkTypeName",
        int.class);

    /**
     * Stored under a get name but resolved to scanVsimAvailableNetworks, which takes the virtual
     * SIM sub id and a second int.
     */
    private final Method METHOD_getVsimAvailableNetworks = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
        "scanVsimAvailableNetworks", int.class, int.class);

    private final Method METHOD_getSubscriberId = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getSubscriberId",
        long.class);

    /**
     * The no-argument getImei; METHOD_getImei_MutiSim below is the per-slot int overload.
     */
    private final Method METHOD_getImei = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getImei");

    private final Method METHOD_getNetworkCountryIso = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
        "getNetworkCountryIso", long.class);

    private final Method METHOD_isNetworkRoaming = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "isNetworkRoaming",
        long.class);

    private final Method METHOD_setDataEnabled = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "setDataEnabled",
        boolean.class);

    private final Method METHOD_getDataEnabled = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getDataEnabled");

    private final Method METHOD_getOperatorWithDeviceCustomed = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
        "getOperatorWithDeviceCustomed");

    /**
     * The only lookup on CLASS_HW_TELEPHONY_MANAGER, so getSubState is the only method invoking it
     * through getDefaultHwTelephonyManager.
     */
    private final Method METHOD_getSubState = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "getSubState", int.class);

    /**
     * isRootDevice checks this field for null before calling it; dsFlowCfg does the same for
     * METHOD_dsFlowCfg.
     */
    private final Method METHOD_isTrustedEMUI = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,"isTrustedEMUI");

    private final Method METHOD_isMultiSimEnabled = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "isMultiSimEnabled");

    private final Method METHOD_getVSimSubId = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "getVSimSubId");

    /**
     * Five parameters, in the order enableVSim forwards them: server, port, timeout, iccid,
     * fileId.
     */
    private final Method METHOD_enableVSim = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "enableVSim",
        String.class, int.class, int.class, String.class, String.class);

    private final Method METHOD_disableVSim = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "disableVSim");

    private final Method METHOD_setApn = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "setApn",
        int.class, int.class, String.class);

    private final Method METHOD_getSimMode = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "getSimMode",
        int.class);

    private final Method METHOD_getRegPlmn = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "getRegPlmn",
        int.class);

    private final Method METHOD_getTrafficData = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "getTrafficData");

    private final Method METHOD_clearTrafficData = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
        "clearTrafficData");

    private final Method METHOD_getSimStateViaSysinfoEx = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
        "getSimStateViaSysinfoEx", int.class);

    private final Method METHOD_getCpserr = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "getCpserr",
        int.class);

    private final Method METHOD_getPreferredNetworkTypeForVSim = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
        "getPreferredNetworkTypeForVSim", int.class);

    private final Method METHOD_getUserReservedSubId = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
            "getUserReservedSubId");

    private final Method METHOD_setUserReservedSubId = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
            "setUserReservedSubId", int.class);

    private final Method METHOD_hasIccCard = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
            "hasIccCardForVSim", int.class);

    private final Method METHOD_dsFlowCfg = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
            "dsFlowCfg", int.class, int.class, int.class, int.class);


    private final Method METHOD_getDeviceNetworkCountryIso = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
        "getDeviceNetworkCountryIso");

    private final Method METHOD_getCallState = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,"getCallState");

    private final Method METHOD_getImei_MutiSim = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getImei", int.class);
    /**
     * getNetworkOperator
     *
     * @param subId network
     * @return by getNetworkOperator
     */
    @Override
    public String getNetworkOperator(int subId) {
        // The int subId is handed to the long-parameter variant resolved above.
        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkOperator, subId);
    }

    @Override
    public String getNetworkOperatorName(int subId) {
        String teleName = (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkOperatorName, subId);
        // A literal "null" string is folded into a real null, so callers test only one empty case.
        if ("null".equals(teleName)) {
            return null;
        }
        return teleName;
    }

    /**
     * getCellLocation
     *
     * @param subId network
     * @return by getCellLocation
     */
    @Override
    public CellLocation getCellLocation(int subId) {
        // Reads from the public TelephonyManager of the application context, not the reflected
        // manager; a missing service yields null.
        TelephonyManager tm = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(
            Context.TELEPHONY_SERVICE);
        if (tm == null){
            return null;
        }
        return tm.getCellLocation();
    }

    @Override
    public int getNetworkType(int subId) {
        Integer infoType = (Integer) Reflect.invoke(getDefaultTelephonyManager(),
            METHOD_getNetworkType, subId);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        // -5 is the sentinel used throughout this class when the reflected call returns no value.
        return -5;
    }

    @Override
    public String getNetworkTypeName(int subId) {
        // The type code from getNetworkType is fed back in, so a -5 from a failed lookup is also
        // what the name lookup receives.
        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkTypeName, getNetworkType(subId));
    }

    /**
     * getVsimAvailableNetworks
     *
     * @return by getVsimAvailableNetworks
     */
    @Override
    public int getVsimAvailableNetworks() {
        // The sub id comes from getVSimSubId, which can itself be -5; the second argument is fixed
        // at 1.
        Integer infoType = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(),
            METHOD_getVsimAvailableNetworks, getVSimSubId(), 1);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    /**
     * getSubscriberId
     *
     * @param slotId network
     * @return by getSubscriberId
     */
    @Override
    public String getSubscriberId(int slotId) {
        // Negative slot ids are rejected before any reflection; 0 and above pass through unchanged
        // as the phone id.
        if (slotId < 0) {
            LogX.d(TAG, "invalid slotId");
            return null;
        }
        int phoneId = slotId;
        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getSubscriberId, phoneId);
    }

    /**
     * getDeviceId
     *
     * @return by getDeviceId
     */
    @Override
    public String getDeviceId() {
        String deviceId = (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getImei);
        // An empty result, as StringUtils.isEmpty judges it, becomes "", so this method returns a
        // String either way.
        if (StringUtils.isEmpty(deviceId)) {
            return "";
        }
        return deviceId;
    }

    /**
     * getNetworkCountryIso
     *
     * @param subid subid
     * @return by getNetworkCountryIso
     */
    @Override
    public String getNetworkCountryIso(int subid) {
        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkCountryIso, subid);
    }

    /**
     * isNetworkRoaming
     *
     * @param subid subid
     * @return by isNetworkRoaming
     */
    @Override
    public boolean isNetworkRoaming(int subid) {
        // false is passed as the fallback, and the cast result is unboxed to a primitive boolean.
        return (Boolean) Reflect.invoke(getDefaultTelephonyManager(), false,
            METHOD_isNetworkRoaming, subid);
    }

    /**
     * listen
     *
     * @param listener listener
     * @param events events
     */
    @Override
    public void listen(PhoneStateListener listener, int events) {
        // events is the PhoneStateListener bit mask, handed straight to the platform listen call.
        TelephonyManager tm = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(
            Context.TELEPHONY_SERVICE);
        tm.listen(listener, events);
    }

    /**
     * setVSimData
     *
     * @param enabled if enabled
     */
    @Override
    public void setVSimData(boolean enabled) {
        // Reuses the plain setDataEnabled(boolean) on the default TelephonyManager; there is no
        // sub id parameter.
        Reflect.invoke(getDefaultTelephonyManager(), METHOD_setDataEnabled, enabled);
    }

    /**
     * @return by getDataEnabled
     */
    @Override
    public boolean isVSimDataState() {
        return (Boolean) Reflect.invoke(getDefaultTelephonyManager(), false, METHOD_getDataEnabled);
    }

    /**
     * isCdmaPhone
     *
     * @return by isCdmaPhone
     */
    @Override
    public boolean isCdmaPhone() {
        // The same getOperatorWithDeviceCustomed code also drives isCMCCPhone: 1 means CDMA here,
        // 2 means CMCC there, and no value means false in both.
        Object obj = Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getOperatorWithDeviceCustomed);
        if (obj != null) {
            Integer type = (Integer) obj;
            LogX.d(TAG, "device type=" + type);
            return type == 1;
        }
        return false;
    }

    /**
     * getSubState
     *
     * @param subId subid
     * @return by getSubState
     */
    @Override
    public int getSubState(int subId) {
        // The result is -5 when the call yields nothing.
        return (Integer)Reflect.invoke(getDefaultHwTelephonyManager(), -5, METHOD_getSubState, subId);
    }

    /**
     * isRootDevice
     *
     * @return is root / success flag
     */
    @Override
    public boolean isRootDevice() {
        // If the lookup did not resolve, the device is reported as not rooted.
        if (METHOD_isTrustedEMUI == null){
            LogX.w(TAG, "method not implement.");
            return false;
        }
        // The fallback is false, so a call that yields nothing counts as untrusted.
        Boolean success = (Boolean) Reflect.invoke(getDefaultHuaweiTelephonyManager(),false,METHOD_isTrustedEMUI);
        LogX.d(TAG, "isTrustedEMUI=" + success);
        // The result is inverted: trusted true gives false, while trusted false or no value gives
        // true.
        return !success;
    }

    @Override
    public boolean isMultiSimEnabled(){
        // The fallback is false, so a missing value reads as single-SIM.
        return (Boolean) Reflect.invoke(getDefaultHuaweiTelephonyManager(),false,METHOD_isMultiSimEnabled);
    }

    /**
     * getVSimSubId
     *
     * @return by getVSimSubId
     */
    @Override
    public int getVSimSubId() {
        // Other methods in this class pass this value on unchecked, except
        // getPreferredNetworkTypeForVSim, which screens out negatives.
        Integer infoType = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getVSimSubId);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    /**
     * enableVSim
     *
     * @param server server
     * @param port port
     * @param timeout timeout
     * @param iccid iccid
     * @param imsi imsi
     * @param aid aid
     * @param fileId fileId
     * @param result result
     * @return by enableVSim
     */
    @Override
    public int enableVSim(String server, int port, int timeout, String iccid, String imsi, int aid,
        String fileId, boolean result) {
        // Only server, port, timeout, iccid and fileId are forwarded, matching the five-parameter
        // lookup.
        Integer infoType = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_enableVSim, server, port,
            timeout, iccid, fileId);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    /**
     * disableVSim
     *
     * @return by disableVSim
     */
    @Override
    public boolean disableVSim() {
        // The fallback here is true, so a call that yields nothing reports a successful disable.
        return (Boolean) Reflect.invoke(getDefaultHuaweiTelephonyManager(), true, METHOD_disableVSim);
    }

    /**
     * set vsim apn properties
     *
     * @param section section
     * @param key key
     * @param value value
     * @param extraAccessChar extra access char
     * @param status value passed to setApn
     *
     * @return set status code
     */
    @Override
    public int setApn(String section, int key, int value, String extraAccessChar, String status) {
        // Only key, value and status reach the reflected setApn(int, int, String).
        Integer infoType = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_setApn, key, value, status);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    /**
     * getSimMode
     *
     * @param value SubIid
     * @return by getMode
     */
    @Override
    public int getSimMode(int value) {
        Integer infoType = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getSimMode, value);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public String getRegPlmn(int subId) {
        // Returned as given, so a failed call surfaces as null.
        return (String) Reflect.invoke(getDefaultHuaweiTelephonyManager(),METHOD_getRegPlmn,subId);
    }

    /**
     * get get traffic data
     *
     * @return traffic data
     */
    @Override
    public String getTrafficData() {
        // Returned as given; null when the call yields nothing.
        return (String)Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getTrafficData);
    }


    /**
     * clear traffic data
     */
    @Override
    public boolean clearTrafficData() {
        // false is the fallback when the call yields nothing.
        return (Boolean) Reflect.invoke(getDefaultHuaweiTelephonyManager(),false, METHOD_clearTrafficData);
    }

    @Override
    public int getSimStateViaSysinfoEx(int value) {
        // value is forwarded unchanged; -5 marks no result.
        Integer infoType = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getSimStateViaSysinfoEx, value);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;

    }

    /**
     * getCpserr
     *
     * @return by getCpserr
     */
    @Override
    public int getCpserr() {
        // The reflected getCpserr takes one int, which is always 0 here.
        Integer infoType = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getCpserr, 0);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public String getPreferredNetworkTypeForVSim() {
        int vSimSubId = getVSimSubId();
        // Any negative id, including the -5 sentinel from getVSimSubId, short-circuits to
        // "(unknown)" without a reflective call.
        if (vSimSubId < 0) {
            return "(unknown)";
        }
        return (String)Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getPreferredNetworkTypeForVSim, vSimSubId);
    }

    /**
     * @return subId
     */
    @Override
    public int getUserReservedSubId() {
        // -5 when no value comes back.
        Integer infoType = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getUserReservedSubId);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public boolean setUserReservedSubId(int subId) {
        // false is the fallback when the call yields nothing.
        return (Boolean) Reflect.invoke(getDefaultHuaweiTelephonyManager(),false, METHOD_setUserReservedSubId, subId);
    }

    @Override
    public boolean hasIccCard(int phoneId) {
        // Maps onto hasIccCardForVSim; the fallback is false.
        return (Boolean) Reflect.invoke(getDefaultHuaweiTelephonyManager(),false, METHOD_hasIccCard, phoneId);
    }

    /**
     * data settings
     * @param phoneId the slot
     * @param type config type
     * @param change change value
     * @param ok fourth config value
     * @return result of dsFlowCfg, false when unavailable
     */
    @Override
    public boolean dsFlowCfg(int phoneId, int type, int change, int ok) {
        // A lookup that did not resolve is logged and read as false instead of being invoked.
        if (METHOD_dsFlowCfg == null) {
            LogX.w(TAG, "METHOD_dsFlowCfg empty");
            return false;
        }
        return (Boolean) Reflect.invoke(getDefaultHuaweiTelephonyManager(),false, METHOD_dsFlowCfg, phoneId, type, change, ok);
    }
    /**
     * get the dual card base station country code
     *
     * @return the country code
     */
    @Override
    public int getDeviceNetworkCountryIso() {
        // The reflected method returns an Integer, so the result is an int code and not a country
        // string; it is -5 when no value comes back.
        Integer infoType = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getDeviceNetworkCountryIso);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    /**
     * whether it's cmcc card or not
     *
     * @return true / false
     */
    @Override
    public boolean isCMCCPhone() {
        // Shares its source with isCdmaPhone; only code 2 yields true.
        Object obj = Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getOperatorWithDeviceCustomed);
        if (obj != null) {
            Integer type = (Integer) obj;
            LogX.d(TAG, "device type=" + type);
            return type == 2;
        }
        return false;
    }

    @Override
    public int getCallState() {
        // -5 when no value comes back.
        Integer integer = (Integer) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getCallState);
        if (integer != null) {
            return integer;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public String getDeviceIdForSlotId(int slotId) {
        // Uses the int getImei overload, so slotId selects which IMEI is read.
        Logger.d(TAG, "getImei subId"+slotId);
        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getImei_MutiSim, slotId);
    }
}
