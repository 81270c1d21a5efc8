/*
 * Exposes the VSim singleton through the VSimRoutable interface. Startup, phone-state and receiver
 * registration, many notify methods and a few setters all forward straight to VSim.getInstance()
 * with arguments unchanged, and getVSimClass calls a static VSim method. getService is the only
 * method that alters a result, substituting a VSimSerNullImpl when VSim has no service. All state
 * lives in VSim, so the order in which init, initService and registration must happen is set
 * there.
 */
package com.huawei.android.vsim.core;

import android.content.Context;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.huawei.skytone.service.vsimcore.VSimRoutable;
import com.huawei.skytone.service.vsim.VSimSer;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;

@Keep
public class VSimRoutableImpl implements VSimRoutable {
    @Override
    public boolean isInitialized() {
        return VSim.getInstance().isInitialized();
    }

    @Override
    public void init(Context context) {
        // The context is passed through unchanged; no check here prevents a second init.
        VSim.getInstance().init(context);
    }

    @Override
    public void initService() {
        VSim.getInstance().initService();
    }

    @Override
    public Class<?> getVSimClass() {
        return VSim.getVSimClass();
    }

    @Override
    public VSimSer getService() {
        // Callers get a VSimSerNullImpl instead of null when VSim has no service, so they can call
        // it without a null check; a new one is created each time, so two such results are never
        // the same object.
        return VSim.getInstance().getService() == null ? new VSimSerNullImpl() : VSim.getInstance().getService();
    }

    @Override
    public boolean notifyAIDLListener(String action, String params) {
        // Returns VSim's boolean as is; action and params are not checked here.
        return VSim.getInstance().notifyAIDLListener(action, params);
    }

    @Override
    public void registerPhoneStateListener() {
        VSim.getInstance().registerPhoneStateListener();
    }

    @Override
    public void unregisterPhoneStateListener() {
        VSim.getInstance().unregisterPhoneStateListener();
    }

    @Override
    public boolean receiverRegistered() {
        // Reports VSim's own flag; this class keeps no registration state.
        return VSim.getInstance().receiverRegistered();
    }

    @Override
    public void registerReceiver() {
        VSim.getInstance().registerReceiver();
    }

    @Override
    public void notifyVSimStatusChanged() {
        VSim.getInstance().notifyVSimStatusChanged();
    }

    @Override
    public void notifyDataFlowUpdate(final long remainFlow) {
        // The remaining flow is passed as a long without conversion.
        VSim.getInstance().notifyDataFlowUpdate(remainFlow);
    }

    @Override
    public void notifyNotifyChanged(final int notifyCode) {
        VSim.getInstance().notifyNotifyChanged(notifyCode);
    }

    @Override
    public void notifyDataFlowLimit(final boolean isFlowLimited) {
        VSim.getInstance().notifyDataFlowLimit(isFlowLimited);
    }

    @Override
    public void notifyMessage(final int noticeType) {
        VSim.getInstance().notifyMessage(noticeType);
    }

    @Override
    public void notifyMessage(final int noticeType, final String mcc) {
        // Overload that also passes an MCC string unchanged.
        VSim.getInstance().notifyMessage(noticeType, mcc);
    }

    @Override
    public void notifyQueryTravel(final int sended, final String availableCountry, final int type,
        final boolean needUpdateUi, final boolean isDataFlowChanged) {
        // All five arguments go through in the same order; the int codes sended and type are not
        // checked here.
        VSim.getInstance().notifyQueryTravel(sended, availableCountry, type, needUpdateUi, isDataFlowChanged);
    }

    @Override
    public void notifyAvailableChange(final int status, final boolean isRequestNewWork) {
        VSim.getInstance().notifyAvailableChange(status, isRequestNewWork);
    }

    @Override
    public void notifyStrategyUpdated(final ExtTrafficInfo info) {
        VSim.getInstance().notifyStrategyUpdated(info);
    }

    @Override
    public void notifySimInfoChanged() {
        VSim.getInstance().notifySimInfoChanged();
    }

    @Override
    public void notifySpecifiedSyncSlaveFailed(final String sendEventEntrance) {
        VSim.getInstance().notifySpecifiedSyncSlaveFailed(sendEventEntrance);
    }

    @Override
    public void notifyNewStrategy(final int strategyType) {
        VSim.getInstance().notifyNewStrategy(strategyType);
    }

    @Override
    public void notifyDelSlave() {
        VSim.getInstance().notifyDelSlave();
    }

    @Override
    public void notifyVitualCardMode() {
        VSim.getInstance().notifyVitualCardMode();
    }

    @Override
    public void notifySkytoneRestart() {
        VSim.getInstance().notifySkytoneRestart();
    }

    @Override
    public void notifyWifiNotAvailable() {
        VSim.getInstance().notifyWifiNotAvailable();
    }

    @Override
    public void notifyWifiRestore() {
        VSim.getInstance().notifyWifiRestore();
    }

    @Override
    public void setInitCode(int initCode) {
        // The init code is stored by VSim; no range check is made here.
        VSim.getInstance().setInitCode(initCode);
    }

    @Override
    public void setRoamingInfo(String roamingInfo) {
        VSim.getInstance().setRoamingInfo(roamingInfo);
    }

    @Override
    public void setServiceStateInfo(String serviceStateInfo) {
        VSim.getInstance().setServiceStateInfo(serviceStateInfo);
    }

    @Override
    public void notifyStateChanged() {
        VSim.getInstance().notifyStateChanged();
    }

    @Override
    public void notifyInitStatus(boolean isSuccess) {
        VSim.getInstance().notifyInitStatus(isSuccess);
    }

    @Override
    public void notifyCardStatus(int cardStatus, String oldCardType, int subId, int noProfileReason) {
        // Card status, old card type, subscription id and no-profile reason are passed through
        // unchanged.
        VSim.getInstance().notifyCardStatus(cardStatus, oldCardType, subId, noProfileReason);
    }

    @Override
    public void updateStrategyInSafeTimerMode() {
        VSim.getInstance().updateStrategyInSafeTimerMode();
    }

    @Override
    public void doCheckRootDevice() {
        VSim.getInstance().doCheckRootDevice();
    }

    @Override
    public void notifyCoverageUpdate(String availableMcc) {
        VSim.getInstance().notifyCoverageUpdate(availableMcc);
    }

    @Override
    public void notifyNetworkStateChanged(int isNetWorkOk) {
        // The network flag is an int rather than a boolean and is passed through as is.
        VSim.getInstance().notifyNetworkStateChanged(isNetWorkOk);
    }

    @Override
    public void notifyDnsConfigDataChanged(String dnsIps) {
        VSim.getInstance().notifyDnsConfigDataChanged(dnsIps);
    }

    @Override
    public void notifyFakeWifiStatusChanged(int freeWifiConstraint, String reason) {
        // The constraint code and reason text are forwarded without checks.
        VSim.getInstance().notifyFakeWifiStatusChanged(freeWifiConstraint, reason);
    }

    @Override
    public IBinder getVSimBinder() {
        // Unlike getService, the binder is returned as is, so it may be null if VSim returns null.
        return VSim.getInstance().getVSimBinder();
    }
}
