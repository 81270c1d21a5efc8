/*
 * Exposes the vsim core as the local VSimCoreService registered with Hive, forwarding each call to
 * the VSim singleton with its arguments unchanged. The exceptions are tryInitGlobal, which goes to
 * StartUpController; getVSimClass, which uses a static VSim method; and getService, which
 * substitutes a placeholder when VSim has no service. The class holds no state of its own; any
 * order of calls that matters is enforced, if at all, inside VSim.
 */
package com.huawei.android.vsim.core;

import android.content.Context;
import android.os.IBinder;

import com.huawei.android.vsim.base.StartUpController;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimSer;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;

/**
 * The annotation registers this class with Hive under the VSimCoreService interface as a local
 * service, which is how other modules reach it through Hive.INST.route.
 */
@HiveService(from = VSimCoreService.class,name = "VSimCoreService", type = HiveService.Type.LOCAL)
public class VSimCoreServiceImpl implements VSimCoreService {
    @Override
    public boolean isInitialized() {
        // Reads VSim's state directly, so it reflects initialization done through this service or
        // any other path.
        return VSim.getInstance().isInitialized();
    }

    @Override
    public void init(Context context) {
        VSim.getInstance().init(context);
    }

    @Override
    public void tryInitGlobal(Context context) {
        // Unlike its neighbours, this goes to StartUpController.tryInit instead of the VSim
        // instance.
        StartUpController.tryInit(context);
    }

    @Override
    public void initService() {
        VSim.getInstance().initService();
    }

    @Override
    public Class<?> getVSimClass() {
        // Uses VSim's static getVSimClass in place of the singleton instance.
        return VSim.getVSimClass();
    }

    @Override
    public VSimSer getService() {
        // When VSim has no service yet, a new VSimSerNullImpl is returned, so callers get an
        // object to call. In the normal case the service is fetched a second time for the return.
        if (VSim.getInstance().getService() == null) {
            return new VSimSerNullImpl();
        } else {
            return VSim.getInstance().getService();
        }
    }

    @Override
    public boolean notifyAIDLListener(String message, String tip) {
        return VSim.getInstance().notifyAIDLListener(message, tip);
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
    public void notifyDataFlowUpdate(long bytes) {
        // The byte count is passed through with no conversion or range check.
        VSim.getInstance().notifyDataFlowUpdate(bytes);
    }

    @Override
    public void notifyNotifyChanged(int message) {
        VSim.getInstance().notifyNotifyChanged(message);
    }

    @Override
    public void notifyDataFlowLimit(boolean message) {
        VSim.getInstance().notifyDataFlowLimit(message);
    }

    @Override
    public void notifyMessage(int what) {
        VSim.getInstance().notifyMessage(what);
    }

    @Override
    public void notifyMessage(int command, String response) {
        VSim.getInstance().notifyMessage(command, response);
    }

    @Override
    public void notifyQueryTravel(int command, String response, int oldSlot, boolean message, boolean newSlot) {
        // Forwards the five arguments by position, so their order here must match
        // VSim.notifyQueryTravel.
        VSim.getInstance().notifyQueryTravel(command, response, oldSlot, message, newSlot);
    }

    @Override
    public void notifyAvailableChange(int messageId, boolean isAvailable) {
        VSim.getInstance().notifyAvailableChange(messageId, isAvailable);
    }

    @Override
    public void notifyStrategyUpdated(ExtTrafficInfo info) {
        VSim.getInstance().notifyStrategyUpdated(info);
    }

    @Override
    public void notifySimInfoChanged() {
        VSim.getInstance().notifySimInfoChanged();
    }

    @Override
    public void notifySpecifiedSyncSlaveFailed(String strategyId) {
        VSim.getInstance().notifySpecifiedSyncSlaveFailed(strategyId);
    }

    @Override
    public void notifyNewStrategy(int delayTime) {
        // delayTime is passed unchanged; any delay handling happens inside VSim.
        VSim.getInstance().notifyNewStrategy(delayTime);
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
        // These setters store nothing locally; the values are kept by VSim.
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
    public void notifyInitStatus(boolean registerService) {
        VSim.getInstance().notifyInitStatus(registerService);
    }

    @Override
    public void notifyCardStatus(int slotId, String iccid, int status, int errorCode) {
        VSim.getInstance().notifyCardStatus(slotId, iccid, status, errorCode);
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
    public void notifyCoverageUpdate(String imsi) {
        VSim.getInstance().notifyCoverageUpdate(imsi);
    }

    @Override
    public void notifyNetworkStateChanged(int status) {
        VSim.getInstance().notifyNetworkStateChanged(status);
    }

    @Override
    public void notifyDnsConfigDataChanged(String dns ) {
        VSim.getInstance().notifyDnsConfigDataChanged(dns);
    }

    @Override
    public void notifyFakeWifiStatusChanged(int lastStatus, String bssid) {
        VSim.getInstance().notifyFakeWifiStatusChanged(lastStatus, bssid);
    }

    @Override
    public IBinder getVSimBinder() {
        // Hands out VSim's binder as is, with no wrapping or checks added here.
        return VSim.getInstance().getVSimBinder();
    }
}
