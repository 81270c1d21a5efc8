/*
 * Declares the telephony and virtual-SIM operations that other components call through the router,
 * with the @Routable impl string naming the class that supplies them. The methods are queries
 * about slots, subscriptions, networks and device state, plus actions that enable, disable or
 * reconfigure the virtual SIM. Each caller passes either a slot id or a subscription id, as the
 * parameter name shows. getSubId takes a slot id and returns an int, the type that the subId
 * parameters take.
 */
package com.huawei.skytone.service.ap;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.model.constant.ApConstant;

/**
 * This interface is implemented by
 * com.huawei.android.vsim.interfaces.ApInterfaceRoutableImpl and available for calling
 * from other components.
 */

@Routable(impl = "com.huawei.android.vsim.interfaces.ApInterfaceRoutableImpl")
public interface ApInterfaceRoutable extends IRoutable {

    boolean clearTrafficData();

    int dialupForVSim();

    boolean disableVSim();

    boolean dsFlowCfg(int type, int enable, int threshold, int interval);

    /**
     * The first five parameters match setApn and swapHardCard in name and order. imsi, cardType,
     * apnType and taPath also match TaInterfaceRoutable.getChallengeWithTaPathForAp, whose String
     * result has the type of challenge here.
     */
    int enableVSim(String imsi, int cardType, int apnType, String challenge, String taPath, int vsimLoc,
        String usedMsg, boolean isNeedSwitch);

    int getCallState();

    int getCardType(int slotId);

    CellLocation getCellLocation(int subId);

    int getCpserr();

    int getDefault4GSlotId();

    String getDeviceId();

    String getDeviceId(int slotId);

    int getDeviceNetworkCountryIso();

    String getLocalIpAddress();

    int getMasterHardCardSubId();

    int getModeC(int slotId);

    int getModemSlotId(int slotId);

    String getNetworkCountryIso(int subId);

    String getNetworkOperator(int subId);

    String getNetworkOperatorName(int subId);

    int getNetworkType(int subId);

    String getNetworkTypeName(int subId);

    /**
     * The version asked about is chosen by an ApConstant.VersionType enum value, so callers cannot
     * pass a raw number.
     */
    int getPlatformSupportVSimVer(ApConstant.VersionType versionType);

    String getPreferredNetworkTypeForVSim();

    String getRegPlmn(int subId);

    SignalStrength getSignalStrength(int subId);

    int getSimMode(int subId);

    int getSimStateViaSysinfoEx(int subId);

    int getSubId(int slotId);

    int getSubState(int subId);

    String getSubscriberId(int subId);

    String getTrafficData();

    int getUserReservedSubId();

    int getVSimOccupiedSubId();

    int getVSimPlatformCapability();

    int getVSimSubId();

    int getVsimAvailableNetworks();

    boolean hasHardIccCardForVSim(int subId);

    boolean hasIccCard(int slotId);

    boolean isAllowSwitchWorkMode();

    boolean isCMCCPhone();

    boolean isCdmaPhone();

    boolean isMultiSimEnabled();

    boolean isNetworkRoaming(int subId);

    boolean isNrSupported();

    boolean isPlatformSupportVsim();

    boolean isRootDevice();

    boolean isRootMobilePhone();

    boolean isSupportAndroidNEnableInterface();

    boolean isSupportDualIms();

    boolean isSupportNewEnableCap(int capability);

    boolean isSupportNewInterface();

    boolean isVSimDataState();

    boolean isVolteAvailable(int subId);

    boolean isVsimULOnlyMode();

    /**
     * Takes the same parameters as android's TelephonyManager.listen, where events is a bitmask of
     * PhoneStateListener LISTEN_ flags.
     */
    void listen(PhoneStateListener listener, int events);

    int setApn(String imsi, int cardType, int apnType, String challenge, String taPath);

    boolean setUserReservedSubId(int subId);

    void setVSimData(boolean enable);

    boolean setVsimULOnlyMode(boolean isUlOnly);

    /**
     * Shares the first seven parameters of enableVSim, but ends with an int modemId where
     * enableVSim takes the boolean isNeedSwitch.
     */
    int swapHardCard(String imsi, int cardType, int apnType, String challenge, String taPath, int vsimLoc,
        String usedMsg, int modemId);

    boolean switchVSimWorkMode(int workMode);

}
