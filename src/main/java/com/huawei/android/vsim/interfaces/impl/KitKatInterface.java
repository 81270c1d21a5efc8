/*
 * Implements the Android 4.4 platform interface by reaching hidden telephony, Huawei telephony,
 * system-property and connectivity methods through reflection. The constructor resolves its Method
 * handles once into final fields, and each override invokes its handle against a manager supplied
 * by the base class, so no lookup repeats per call. Integer results that come back null are mapped
 * to -5 for multi-SIM calls or -1 for slot and card type. Capabilities this release lacks are
 * answered with fixed constants. Mobile data and local IP lookup use ConnectivityManager and
 * NetworkInterface directly instead of the cached handles.
 */
package com.huawei.android.vsim.interfaces.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;

import com.huawei.android.vsim.interfaces.ContextWrapper;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.model.constant.ApConstant;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Android 4.4 interface
 */
public class KitKatInterface extends BaseInterface {
    public static final String TAG = "KitKatInterface";

    /**
     * Handles are resolved once in the constructor and reused on every call. Most target the
     * multi-SIM manager class, a few the plain or Huawei telephony manager, and one the
     * system-properties class.
     */
    private final Method METHOD_isMultiSimEnabled;

    private final Method METHOD_isPlatformSupportVsim;

    private final Method METHOD_getVSimSubId;

    private final Method METHOD_enableVSim;

    private final Method METHOD_disableVSim;

    private final Method METHOD_setApn;

    private final Method METHOD_getSimMode;

    private final Method METHOD_getNetworkOperator;

    private final Method METHOD_getNetworkOperatorName;

    private final Method METHOD_getRegPlmn;

    private final Method METHOD_getCellLocation;

    private final Method METHOD_getNetworkType;

    private final Method METHOD_getNetworkTypeName;

    private final Method METHOD_getTrafficData;

    private final Method METHOD_clearTrafficData;

    private final Method METHOD_getSimStateViaSysinfoEx;

    private final Method METHOD_getCpserr;

    private final Method METHOD_getVsimAvailableNetworks;

    private final Method METHOD_getPreferredNetworkTypeForVSim;

    private final Method METHOD_getUserReservedSubId;

    private final Method METHOD_setUserReservedSubId;

    private final Method METHOD_getSubscriberId;

    private final Method METHOD_getDeviceId_MutiSim;

    private final Method METHOD_getDeviceId;

    private final Method METHOD_hasIccCard;

    private final Method METHOD_hasHardIccCardForVSim;

    private final Method METHOD_getNetworkCountryIso;

    private final Method METHOD_isNetworkRoaming;

    private final Method METHOD_listen;

    private final Method METHOD_dsFlowCfg;

    private final Method METHOD_getDeviceNetworkCountryIso;

    private final Method METHOD_GET_SYSTEM_PROTERTIES;

    private final Method METHOD_getDefault4GSlotId;

    private final Method METHOD_getCardType;

    /**
     * System property read by isRootMobilePhone; its trimmed value is compared with
     * DEVICE_NOT_ROOT, ignoring case.
     */
    private static final String PROPERTY_KEY_M_LOW_ROOT = "huawei.check_root.hotapermit";

    private static final String DEVICE_NOT_ROOT = "safe";

    /**
     * constructor
     */
    public KitKatInterface() {
        // Each lookup fixes a method name and its exact parameter types, so a later invoke must
        // pass arguments in the same count and order, for example the five arguments of
        // enableVSim.
        METHOD_isMultiSimEnabled = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "isMultiSimEnabled");
        METHOD_isPlatformSupportVsim = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "isPlatformSupportVsim");
        METHOD_getVSimSubId = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getVSimSubId");
        METHOD_enableVSim = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "enableVSim", String.class,
                int.class, int.class, String.class, String.class);
        METHOD_disableVSim = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "disableVSim");
        METHOD_setApn = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "setApn", int.class, int.class, String.class);
        METHOD_getSimMode = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getSimMode", int.class);
        METHOD_getNetworkOperator = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getNetworkOperator", int.class);
        METHOD_getNetworkOperatorName = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getNetworkOperatorName",
                int.class);
        METHOD_getRegPlmn = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getRegPlmn", int.class);
        METHOD_getCellLocation = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getCellLocation", int.class);
        METHOD_getNetworkType = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getNetworkType", int.class);
        METHOD_getNetworkTypeName = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getNetworkTypeName", int.class);
        METHOD_getTrafficData = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getTrafficData");
        METHOD_clearTrafficData = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "clearTrafficData");
        METHOD_getSimStateViaSysinfoEx = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER,
                "getSimStateViaSysinfoEx", int.class);
        METHOD_getCpserr = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getCpserr", int.class);
        METHOD_getVsimAvailableNetworks = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER,
                "getVsimAvailableNetworks", int.class, int.class);
        METHOD_getPreferredNetworkTypeForVSim = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER,
                "getPreferredNetworkTypeForVSim", int.class);
        METHOD_getUserReservedSubId = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getUserReservedSubId");
        METHOD_setUserReservedSubId = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "setUserReservedSubId",
                int.class);
        METHOD_getSubscriberId = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getSubscriberId", int.class);
        METHOD_getDeviceId_MutiSim = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getDeviceId", int.class);
        METHOD_getDeviceId = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getDeviceId");
        // hasIccCard is bound to the platform method hasIccCardForVSim, not to a method of the
        // same name.
        METHOD_hasIccCard = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "hasIccCardForVSim", int.class);
        METHOD_hasHardIccCardForVSim = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
                "hasHardIccCardForVSim", int.class);
        METHOD_getNetworkCountryIso = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER,
                "getNetworkCountryIso", int.class);
        METHOD_isNetworkRoaming = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "isNetworkRoaming", int.class);
        METHOD_listen = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "listen", PhoneStateListener.class, int.class);
        METHOD_dsFlowCfg = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "dsFlowCfg", int.class,
                int.class, int.class, int.class);
        METHOD_getDeviceNetworkCountryIso = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER,
                "getDeviceNetworkCountryIso");
        // isRootMobilePhone passes the class object itself as the target when invoking this
        // get(String) handle.
        METHOD_GET_SYSTEM_PROTERTIES = Reflect.getMethod(CLASS_SYSTEM_PROPERTIES, "get", String.class);

        METHOD_getDefault4GSlotId = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "getDefault4GSlotId");
        METHOD_getCardType = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "getCardType", int.class);
    }

    @Override
    public boolean isMultiSimEnabled() {
        // The result is cast and unboxed directly, with no null branch as in the Integer methods;
        // false is handed to Reflect.invoke along with the handle.
        return (Boolean) Reflect.invoke(getDefaultMSimTelephonyManager(), false, METHOD_isMultiSimEnabled);
    }

    @Override
    public boolean isPlatformSupportVsim() {
        // Checked first so that, when this firmware has no such method, false is returned without
        // attempting the invocation.
        if (METHOD_isPlatformSupportVsim == null) {
            LogX.d(TAG, "method isPlatformSupportVsim not found");
            return false;
        }
        return  (Boolean) Reflect.invoke(getDefaultTelephonyManager(), false, METHOD_isPlatformSupportVsim);
    }

    @Override
    public int getVSimSubId() {
        // -5 is the error code used by the multi-SIM Integer calls in this class when the
        // reflective result is null. getPreferredNetworkTypeForVSim treats any negative id from
        // here as unusable.
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getVSimSubId);
        if (res != null) {
            return res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public int enableVSim(String imsi, int slotId, int cardType, String ruleIds, String spn,
                          int stateSaveInFiles, String plmn, boolean isOpKey) {
        // Only imsi, slotId, cardType, ruleIds and plmn are forwarded, in that order, to match the
        // five-parameter signature resolved in the constructor. spn, stateSaveInFiles and isOpKey
        // have no effect on this release.
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_enableVSim, imsi, slotId,
                cardType, ruleIds, plmn);
        if (res != null) {
            return res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public boolean disableVSim() {
        // true is handed to Reflect.invoke here, whereas the other Boolean calls in this class
        // hand it false.
        return (Boolean) Reflect.invoke(getDefaultMSimTelephonyManager(), true, METHOD_disableVSim);
    }

    @Override
    public int setApn(String subOperator, int cardType, int state, String mcc, String mnc) {
        // Only cardType, state and mnc reach the platform call, matching its (int, int, String)
        // signature; subOperator and mcc are not used.
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_setApn, cardType, state, mnc);
        if (res != null) {
            return res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public int getSimMode(int subId) {
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getSimMode, subId);
        if (res != null) {
            return res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public String getNetworkOperator(int subId) {
        return (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getNetworkOperator, subId);
    }

    @Override
    public String getNetworkOperatorName(int subId) {
        String name = (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getNetworkOperatorName, subId);
        // The platform can report the literal text "null". It is turned into a real null so
        // callers see one absent value instead of two.
        return "null".equals(name) ? null : name;
    }

    @Override
    public String getRegPlmn(int subId) {
        return (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getRegPlmn, subId);
    }

    @Override
    public CellLocation getCellLocation(int subId) {
        return (CellLocation) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getCellLocation, subId);
    }

    @Override
    public int getNetworkType(int subId) {
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getNetworkType, subId);
        if (res != null) {
            return res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public String getNetworkTypeName(int subId) {
        return (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getNetworkTypeName, subId);
    }

    @Override
    public String getTrafficData() {
        return (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getTrafficData);
    }

    @Override
    public boolean clearTrafficData() {
        return (Boolean) Reflect.invoke(getDefaultMSimTelephonyManager(), false, METHOD_clearTrafficData);
    }

    @Override
    public int getSimStateViaSysinfoEx(int subId) {
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getSimStateViaSysinfoEx, subId);
        if (res != null) {
            return res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public int getCpserr() {
        // The platform method takes an int, and 0 is always supplied, so callers cannot choose the
        // argument.
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getCpserr, 0);
        if (res != null) {
            return res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public int getVsimAvailableNetworks() {
        // The VSim sub id is fetched first. If that lookup fails, its -5 is passed straight into
        // this call; the second argument is fixed at 1.
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getVsimAvailableNetworks,
                getVSimSubId(), 1);
        if (res != null) {
            return res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public String getPreferredNetworkTypeForVSim() {
        int vSimSubId = getVSimSubId();
        // Any negative id, including the -5 error code from getVSimSubId, short-circuits to the
        // placeholder text without a reflective call.
        if (vSimSubId < 0) {
            return "(unknown)";
        }
        return (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getPreferredNetworkTypeForVSim,
                vSimSubId);
    }

    @Override
    public int getUserReservedSubId() {
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getUserReservedSubId);

        if (res != null) {
            return res;
        }

        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public boolean setUserReservedSubId(int subId) {
        // As with the other Boolean calls, the result is unboxed directly and false is handed to
        // Reflect.invoke with the handle and subId.
        return (Boolean) Reflect.invoke(getDefaultMSimTelephonyManager(), false, METHOD_setUserReservedSubId, subId);
    }

    @Override
    public String getSubscriberId(int slotId) {
        // Negative slot ids are rejected before reflection; 0 and above are passed through
        // unchecked.
        if (slotId < 0) {
            LogX.d(TAG, "invalid slotId");
            return null;
        }
        return (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getSubscriberId, slotId);
    }

    @Override
    public String getDeviceId() {
        String strIMEI = null;
        // Polls up to 20 times and sleeps 1000 ms after each null result, including the last, so a
        // device whose id never appears blocks the caller about 20 seconds. The multi-SIM check is
        // repeated on each pass, and in multi-SIM mode slot 0 is always queried.
        for(int i = 0; i < 20; i++) {
            if (isMultiSimEnabled()) {
                strIMEI = (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getDeviceId_MutiSim, 0);
            } else {
                // getDeviceId was looked up with no parameters, so none are passed here.
                strIMEI = (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getDeviceId);
            }

            if (strIMEI != null) {
                break;
            }

            LogX.e(TAG, "failed to get device id, wait&retry");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                // After an interrupt is logged, the loop goes on to the next attempt.
                LogX.e(TAG, "InterruptedException");
            }
        }
        return strIMEI;
    }

    @Override
    public boolean hasIccCard(int slotId) {
        return (Boolean) Reflect.invoke(getDefaultMSimTelephonyManager(), false, METHOD_hasIccCard, slotId);
    }

    @Override
    public boolean hasHardIccCardForVSim(int slotId) {
        return (Boolean) Reflect.invoke(getDefaultHuaweiTelephonyManager(), false,
                METHOD_hasHardIccCardForVSim, slotId);
    }

    @Override
    public String getNetworkCountryIso(int subId) {
        return (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getNetworkCountryIso, subId);
    }

    @Override
    public boolean isNetworkRoaming(int subId) {
        return (Boolean) Reflect.invoke(getDefaultMSimTelephonyManager(), false, METHOD_isNetworkRoaming, subId);
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        // Unlike the other calls, the multi-SIM manager is fetched here by service name from the
        // application context. A missing service ends the call with only a log entry, so the
        // listener is never registered.
        Object msimTelephonyManager = ContextUtils.getApplicationContext()
                .getSystemService(ContextWrapper.MSIM_TELEPHONY_SERVICE);
        if (msimTelephonyManager == null) {
            LogX.e(TAG, "Failed to get MSimTelephonyManager service object ");
            return;
        }
        Reflect.invoke(msimTelephonyManager, METHOD_listen, listener, events);
    }

    @Override
    public void setVSimData(boolean isEnable) {
        // Mobile data is switched through ConnectivityManager as a whole, not for a particular sub
        // id.
        ConnectivityManager cm = (ConnectivityManager) ContextUtils.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            LogX.w(TAG, "cm in setVSimData is null.");
            return;
        }
        setMobileDataEnabledProxy(cm, isEnable);
    }

    /**
     * setMobileDataEnabled
     *
     * @param cm connectivity manager
     * @param enabled whether mobile data should be enabled
     */
    public static void setMobileDataEnabledProxy(ConnectivityManager cm, boolean enabled) {
        // The handle is looked up on every call instead of being cached in a field, because this
        // helper is static and usable without an instance.
        Method setMobileDataEnabledMethod = Reflect.getMethod(ConnectivityManager.class,
                "setMobileDataEnabled", boolean.class);
        Reflect.invoke(cm, setMobileDataEnabledMethod, enabled);
    }

    /**
     * getMobileDataEnabled
     *
     * @param cm connectivity manager
     * @return boolean whether mobile data is enabled, false if unknown
     */
    public static boolean getMobileDataEnabledProxy(ConnectivityManager cm) {
        Method getMobileDataEnabledMethod = Reflect.getMethod(ConnectivityManager.class, "getMobileDataEnabled");
        // A null result is reported as false, so callers cannot tell disabled from unknown.
        Boolean returnObj = (Boolean)Reflect.invoke(cm, getMobileDataEnabledMethod);
        if (returnObj != null) {
            return returnObj.booleanValue();
        }
        return false;
    }

    @Override
    public boolean isVSimDataState() {
        ConnectivityManager cm = (ConnectivityManager) ContextUtils.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            LogX.w(TAG, "cm in getVSimDataState is null.");
            return false;
        }
        return getMobileDataEnabledProxy(cm);
    }

    @Override
    public boolean dsFlowCfg(int cmd, int flag, int cardType, int mode) {
        if (METHOD_dsFlowCfg == null) {
            LogX.w(TAG, "METHOD_dsFlowCfg empty");
            return false;
        }

        // A missing handle returns false, as in isPlatformSupportVsim; otherwise all four ints are
        // passed in order.
        return (Boolean) Reflect.invoke(getDefaultMSimTelephonyManager(), false, METHOD_dsFlowCfg, cmd, flag, cardType, mode);
    }

    @Override
    public int getDeviceNetworkCountryIso() {
        // The result is read as an Integer, not a String, and a null result maps to -5.
        Integer res = (Integer) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getDeviceNetworkCountryIso);
        if (res != null) {
            return res;
        }
        LogX.e(TAG, "AP interface return error!");
        return -5;
    }

    @Override
    public boolean isRootDevice() {
        // Always reports a non-rooted device; the property-based check is in isRootMobilePhone.
        LogX.w(TAG, "not L version, don't check device.");
        return false;
    }

    @Override
    public String getLocalIpAddress() {
        try {
            // When getNetworkInterfaces yields null, the method returns null before any scanning.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if(en == null) {
                return null;
            }

            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                String displayName = intf.getDisplayName();

                // skip unnamed and wlan interfaces
                if ((displayName == null) || displayName.toLowerCase(Locale.US).contains("wlan")) {
                    LogX.d(TAG, "interface name: " + intf.getDisplayName());
                    continue;
                }

                // Interfaces are visited in enumeration order, and the first qualifying address
                // wins, so with several non-wlan interfaces the result depends on that order.
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return formatIp(inetAddress.getHostAddress());
                    }
                }
            }
        } catch (SocketException ex) {
            LogX.e(TAG, "get ip address SocketException: " + ex.getMessage());
        }

        return null;
    }

    /**
     * A null address stays null, so getLocalIpAddress can pass getHostAddress output through
     * unchecked.
     */
    private static String formatIp(String address) {
        if(address == null) {
            return null;
        }

        // strip the IPv6 scope suffix
        int index = address.indexOf('%');
        if(index < 0) {
            return address;
        }

        return address.substring(0, index);
    }

    @Override
    public int getVSimOccupiedSubId() {
        // No occupied sub id is tracked on this release, so -1 is always returned.
        LogX.w(TAG, "default occupied id");
        return -1;
    }

    @Override
    public boolean isRootMobilePhone() {
        String isRootSystemPropString = (String) Reflect.invoke(CLASS_SYSTEM_PROPERTIES, METHOD_GET_SYSTEM_PROTERTIES,
                PROPERTY_KEY_M_LOW_ROOT);
        Log.d(TAG, "isRootSystemPropString:" + isRootSystemPropString);
        // Only a value equal to "safe" after trimming, ignoring case, counts as not rooted. Null,
        // empty or any other value reports a rooted device. Example: " SAFE " trims to "SAFE",
        // matches, and returns false.
        if (isRootSystemPropString != null && DEVICE_NOT_ROOT.equalsIgnoreCase(isRootSystemPropString.trim())) {
            return false;
        }

        return true;
    }


    @Override
    public int getDefault4GSlotId() {
        // Goes through the Huawei telephony manager; a null result maps to -1 rather than the -5
        // used by the multi-SIM calls.
        Integer defaultSub = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getDefault4GSlotId);
        if(defaultSub == null) {
            LogX.e(TAG, "getDefault4GSlotId is null");
            return -1;
        }
        return defaultSub.intValue();
    }

    @Override
    public int getCardType(int slotId) {
        // -1 is kept as the card type when the reflective call yields null.
        int cardType = -1;
        Integer result = (Integer) Reflect.invoke(getDefaultHuaweiTelephonyManager(), METHOD_getCardType, slotId);
        if (result != null) {
            cardType = result;
        } else {
            LogX.e(TAG, "getDefault4GSlotId is null");
        }

        return cardType;
    }
    @Override
    public int getSubId(int slotId) {
        // On this release slot and sub id are the same number, so slot 1 maps to sub 1.
        LogX.i(TAG, "lower than Q, slotId equals subId");
        return slotId;
    }

    @Override
    public String getDeviceIdForSlotId(int slotId) {
        // Uses the same handle as the multi-SIM branch of getDeviceId, but makes a single attempt
        // for the given slot, with no retry and no slotId check.
        return (String) Reflect.invoke(getDefaultMSimTelephonyManager(), METHOD_getDeviceId_MutiSim, slotId);
    }

    /**
     * From here down, each override returns a fixed value without calling the platform.
     * dialupForVSim, getPlatformSupportVSimVer and getSubState return -1, while
     * getMasterHardCardSubId, getModemSlotId and swapHardCard return -5. getCallState and getModeC
     * return 0, getSignalStrength returns null, and the boolean capability and switch methods
     * return false.
     */
    @Override
    public int dialupForVSim() {
        return -1;
    }

    @Override
    public int getCallState() {
        return 0;
    }

    @Override
    public int getMasterHardCardSubId() {
        return -5;
    }

    @Override
    public int getModeC(int subId) {
        return 0;
    }

    @Override
    public int getModemSlotId(int slotId) {
        return -5;
    }

    @Override
    public int getPlatformSupportVSimVer(ApConstant.VersionType type) {
        return -1;
    }

    @Override
    public SignalStrength getSignalStrength(int subId) {
        return null;
    }

    @Override
    public int getSubState(int subId) {
        return -1;
    }

    /**
     * 2 is the capability level reported for this release on every device; no platform query is
     * made.
     */
    @Override
    public int getVSimPlatformCapability() {
        return 2;
    }

    @Override
    public boolean isAllowSwitchWorkMode() {
        return false;
    }

    @Override
    public boolean isCMCCPhone() {
        return false;
    }

    @Override
    public boolean isCTSimCard(int slotId) {
        return false;
    }

    @Override
    public boolean isCdmaPhone() {
        return false;
    }

    @Override
    public boolean isNrSupported() {
        return false;
    }

    @Override
    public boolean isNsaState(int subId) {
        return false;
    }

    @Override
    public boolean isSupportAndroidNEnableInterface() {
        return false;
    }

    @Override
    public boolean isSupportDualIms() {
        return false;
    }

    @Override
    public boolean isSupportNewEnableCap(int capability) {
        return false;
    }

    @Override
    public boolean isSupportNewInterface() {
        return false;
    }

    @Override
    public boolean isVolteAvailable(int subId) {
        return false;
    }

    @Override
    public boolean isVsimULOnlyMode() {
        return false;
    }

    @Override
    public boolean setVsimULOnlyMode(boolean isUlOnly) {
        return false;
    }

    /**
     * Every argument is ignored, and -5 is reported, the same code used when a multi-SIM
     * reflective call returns null.
     */
    @Override
    public int swapHardCard(String imsi, int slotId, int cardType, String ruleIds, String spn,
                            int stateSaveInFiles, String plmn, int mode) {
        return -5;
    }

    @Override
    public boolean switchVSimWorkMode(int workMode) {
        return false;
    }

}
