/*
 * Adapts the platform telephony layer to the ApInterfaceRoutable contract by forwarding every
 * method, with the same arguments in the same order, to the object returned by
 * ApInterface.getInterf() and handing its result straight back. The class keeps no state of its
 * own and adds no checks. Null arguments, out-of-range ids and any error code or exception
 * therefore come from the delegate unchanged. Because getInterf() is called anew inside each
 * method, every call uses whatever delegate it returns at that moment, and any required call order
 * is the delegate's, not this class's.
 */
package com.huawei.android.vsim.interfaces;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import androidx.annotation.Keep;

import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.service.ap.ApInterfaceRoutable;

/**
 * Keep stops code shrinkers from removing or renaming the class, so it stays reachable by code
 * that locates it by name or reflection rather than by a direct reference.
 */
@Keep
public class ApInterfaceRoutableImpl implements ApInterfaceRoutable {

    private static final String TAG = "ApInterfaceRoutableImpl";

    @Override
    public boolean isMultiSimEnabled() {
        // The delegate is fetched inside each method body rather than cached in a field, so
        // results reflect the delegate current at call time.
        return ApInterface.getInterf().isMultiSimEnabled();
    }

    @Override
    public boolean isPlatformSupportVsim() {
        return ApInterface.getInterf().isPlatformSupportVsim();
    }

    @Override
    public int getVSimSubId() {
        return ApInterface.getInterf().getVSimSubId();
    }

    /**
     * All eight arguments pass through untouched and in declared order; the int result is the
     * delegate's own code with no translation here, so callers must read it against the delegate's
     * conventions.
     */
    @Override
    public int enableVSim(String remotePlmn, int rule, int dataConnRoaming, String roamingList, String imsi,
        int bipType, String netType, boolean multiVoice) {
        return ApInterface.getInterf().enableVSim(remotePlmn, rule, dataConnRoaming, roamingList, imsi,
            bipType, netType, multiVoice);
    }

    @Override
    public boolean disableVSim() {
        return ApInterface.getInterf().disableVSim();
    }

    @Override
    public int setApn(String roamingList, int bipType, int reserve, String imsi, String netType) {
        return ApInterface.getInterf().setApn(roamingList, bipType, reserve, imsi, netType);
    }

    @Override
    public int getSimMode(int subId) {
        // Methods taking subId pass the integer straight through; nothing here checks it against
        // getVSimSubId or any slot range, so how an invalid id is handled is up to the delegate.
        return ApInterface.getInterf().getSimMode(subId);
    }

    @Override
    public String getNetworkOperator(int subId) {
        return ApInterface.getInterf().getNetworkOperator(subId);
    }

    @Override
    public String getNetworkOperatorName(int subId) {
        return ApInterface.getInterf().getNetworkOperatorName(subId);
    }

    @Override
    public String getRegPlmn(int subId) {
        return ApInterface.getInterf().getRegPlmn(subId);
    }

    @Override
    public CellLocation getCellLocation(int subId) {
        return ApInterface.getInterf().getCellLocation(subId);
    }

    @Override
    public int getNetworkType(int subId) {
        return ApInterface.getInterf().getNetworkType(subId);
    }

    @Override
    public String getNetworkTypeName(int subId) {
        return ApInterface.getInterf().getNetworkTypeName(subId);
    }

    @Override
    public String getTrafficData() {
        return ApInterface.getInterf().getTrafficData();
    }

    @Override
    public boolean clearTrafficData() {
        return ApInterface.getInterf().clearTrafficData();
    }

    @Override
    public int getSimStateViaSysinfoEx(int subId) {
        return ApInterface.getInterf().getSimStateViaSysinfoEx(subId);
    }

    @Override
    public int getCpserr() {
        return ApInterface.getInterf().getCpserr();
    }

    @Override
    public int getVsimAvailableNetworks() {
        return ApInterface.getInterf().getVsimAvailableNetworks();
    }

    @Override
    public String getPreferredNetworkTypeForVSim() {
        return ApInterface.getInterf().getPreferredNetworkTypeForVSim();
    }

    @Override
    public int getUserReservedSubId() {
        return ApInterface.getInterf().getUserReservedSubId();
    }

    @Override
    public boolean setUserReservedSubId(int subId) {
        return ApInterface.getInterf().setUserReservedSubId(subId);
    }

    /**
     * This lookup takes a parameter named slotId, not subId, and the two kinds of index are not
     * converted here; getSubId(slotId) and getModemSlotId(subId) on this same interface are the
     * mappings between them.
     */
    @Override
    public String getSubscriberId(int slotId) {
        return ApInterface.getInterf().getSubscriberId(slotId);
    }

    @Override
    public String getDeviceId() {
        return ApInterface.getInterf().getDeviceId();
    }

    @Override
    public boolean hasIccCard(int subId) {
        return ApInterface.getInterf().hasIccCard(subId);
    }

    @Override
    public boolean hasHardIccCardForVSim(int slotId) {
        return ApInterface.getInterf().hasHardIccCardForVSim(slotId);
    }

    @Override
    public String getNetworkCountryIso(int subId) {
        return ApInterface.getInterf().getNetworkCountryIso(subId);
    }

    @Override
    public boolean isNetworkRoaming(int subId) {
        return ApInterface.getInterf().isNetworkRoaming(subId);
    }

    /**
     * The listener and the event bit mask are passed on unchanged; this method returns nothing, so
     * whether registration succeeded is not reported back through this class.
     */
    @Override
    public void listen(PhoneStateListener listener, int events) {
        ApInterface.getInterf().listen(listener, events);
    }

    @Override
    public void setVSimData(boolean enable) {
        ApInterface.getInterf().setVSimData(enable);
    }

    @Override
    public boolean isVSimDataState() {
        return ApInterface.getInterf().isVSimDataState();
    }

    /**
     * op, id0, id1 and value carry no meaning at this layer; they are relayed as raw integers and
     * the boolean comes from the delegate.
     */
    @Override
    public boolean dsFlowCfg(int op, int id0, int id1, int value) {
        return ApInterface.getInterf().dsFlowCfg(op, id0, id1, value);
    }

    @Override
    public boolean isCdmaPhone() {
        return ApInterface.getInterf().isCdmaPhone();
    }

    @Override
    public boolean isCMCCPhone() {
        return ApInterface.getInterf().isCMCCPhone();
    }

    @Override
    public int getSubState(int subId) {
        return ApInterface.getInterf().getSubState(subId);
    }

    @Override
    public int getDeviceNetworkCountryIso() {
        return ApInterface.getInterf().getDeviceNetworkCountryIso();
    }

    @Override
    public boolean isRootDevice() {
        return ApInterface.getInterf().isRootDevice();
    }

    @Override
    public String getLocalIpAddress() {
        return ApInterface.getInterf().getLocalIpAddress();
    }

    @Override
    public int getCallState() {
        return ApInterface.getInterf().getCallState();
    }

    @Override
    public boolean setVsimULOnlyMode(boolean enable) {
        return ApInterface.getInterf().setVsimULOnlyMode(enable);
    }

    @Override
    public boolean isVsimULOnlyMode() {
        return ApInterface.getInterf().isVsimULOnlyMode();
    }

    @Override
    public int getVSimPlatformCapability() {
        return ApInterface.getInterf().getVSimPlatformCapability();
    }

    @Override
    public int getVSimOccupiedSubId() {
        return ApInterface.getInterf().getVSimOccupiedSubId();
    }

    @Override
    public boolean isAllowSwitchWorkMode() {
        return ApInterface.getInterf().isAllowSwitchWorkMode();
    }

    @Override
    public boolean switchVSimWorkMode(int workingMode) {
        return ApInterface.getInterf().switchVSimWorkMode(workingMode);
    }

    @Override
    public boolean isSupportNewInterface() {

        return ApInterface.getInterf().isSupportNewInterface();
    }

    @Override
    public boolean isSupportAndroidNEnableInterface() {
        return ApInterface.getInterf().isSupportAndroidNEnableInterface();
    }

    /**
     * The VersionType enum constant is passed through without mapping, so the integer returned is
     * whatever the delegate derives for that constant.
     */
    @Override
    public int getPlatformSupportVSimVer(ApConstant.VersionType type) {
        return ApInterface.getInterf().getPlatformSupportVSimVer(type);
    }

    @Override
    public int dialupForVSim() {
        return ApInterface.getInterf().dialupForVSim();
    }

    @Override
    public int getModeC(int subId) {
        return ApInterface.getInterf().getModeC(subId);
    }

    @Override
    public boolean isRootMobilePhone() {
        return ApInterface.getInterf().isRootMobilePhone();
    }

    @Override
    public int getDefault4GSlotId() {
        return ApInterface.getInterf().getDefault4GSlotId();
    }

    @Override
    public int getCardType(int slotId) {
        return ApInterface.getInterf().getCardType(slotId);
    }

    @Override
    public boolean isSupportNewEnableCap(int platformType) {
        return ApInterface.getInterf().isSupportNewEnableCap(platformType);
    }

    /**
     * Same argument list as enableVSim except localPlmn stands in place of remotePlmn and a subId
     * in place of multiVoice; all are forwarded in order.
     */
    @Override
    public int swapHardCard(String localPlmn, int rule, int dataConnRoaming, String roamingList, String imsi,
                            int bipType, String netType, int subId) {
        return ApInterface.getInterf().swapHardCard(localPlmn, rule, dataConnRoaming, roamingList, imsi, bipType,
            netType, subId);
    }

    @Override
    public int getMasterHardCardSubId() {
        return ApInterface.getInterf().getMasterHardCardSubId();
    }

    @Override
    public boolean isSupportDualIms() {
        return ApInterface.getInterf().isSupportDualIms();
    }

    @Override
    public int getSubId(int slotId) {
        return ApInterface.getInterf().getSubId(slotId);
    }

    /**
     * Overload of getDeviceId() taking one int; Java picks the overload by argument count, so
     * dropping the int at a call site silently switches to the no-argument version.
     */
    @Override
    public String getDeviceId(int subId) {
        return ApInterface.getInterf().getDeviceId(subId);
    }

    @Override
    public int getModemSlotId(int subId) {
        return ApInterface.getInterf().getModemSlotId(subId);
    }

    @Override
    public boolean isVolteAvailable(int subId) {
        return ApInterface.getInterf().isVolteAvailable(subId);
    }

    @Override
    public boolean isNrSupported() {
        return ApInterface.getInterf().isNrSupported();
    }

    @Override
    public SignalStrength getSignalStrength(int slotId) {
        // Whatever object the delegate returns, including null, reaches the caller unchanged.
        return ApInterface.getInterf().getSignalStrength(slotId);
    }

}
