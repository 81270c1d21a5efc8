package com.huawei.skytone.service.vsimcore;

import android.content.Context;
import android.os.IBinder;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.service.vsim.VSimSer;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;

/**
 * The implementation class is named only as a string, so the compiler does not check it.
 */
@Routable(impl = "com.huawei.android.vsim.core.VSimRoutableImpl")
public interface VSimRoutable extends IRoutable {

    /**
     * Interface fields are implicitly public static final. These int and String values are
     * compile-time constants that are copied into callers, so changing one takes effect only once
     * every caller is rebuilt.
     */
    int SERVICE_BROADCAST = 2;

    int SERVICE_DEFAULT = -1;

    /**
     * Changing one of these string values changes what every user of the constant compares
     * against, even though the constant name stays the same.
     */
    String INIT_COMPLETE = "onInitComplete";

    String ROAMING_CHANGED = "onRoamChanged";

    String SIGNAL_CHANGED = "onSignalChanged";

    String SERVICE_STATE_CHANGED = "onServiceStateChanged";

    String SERVICE_TYPE = "service_type";

    String WIFI_RECHECK = "wifi_recheck";

    /**
     * Notify message
     */
    void notifyMessage(int message);

    /**
     * Notify message with reason
     */
    void notifyMessage(int message, String reason);

    /**
     * Set the init code
     */
    void setInitCode(int status);

    /**
     * Update the roam info
     */
    void setRoamingInfo(String roam);

    /**
     * Update the ServiceStateInfo
     */
    void setServiceStateInfo(String serviceState);

    /**
     * Init VSim service
     */
    void initService();

    /**
     * Notify coverage update
     */
    void notifyCoverageUpdate(String notify);

    /**
     * Notify dataFlow info
     */
    void notifyDataFlowUpdate(long dataFlow);

    /**
     * This takes a boolean, unlike notifyDataFlowUpdate, which takes a long.
     */
    void notifyDataFlowLimit(boolean dataFlow);

    /**
     * new strategy done
     */
    void notifyNewStrategy(int notify);

    /**
     * Notify type
     */
    void notifyNotifyChanged(int notify);

    /**
     * Notify network
     */
    void notifyNetworkStateChanged(int notify);

    /**
     * operate del slave card
     */
    void notifyDelSlave();

    /**
     * Notify strategy updated
     */
    void notifyStrategyUpdated(ExtTrafficInfo extTrafficInfo);

    /**
     * Get vSim Binder
     */
    IBinder getVSimBinder();

    /**
     * Update strategy in safe timer mode
     */
    void updateStrategyInSafeTimerMode();

    /**
     * Check whether the device is rooted
     */
    void doCheckRootDevice();

    /**
     * notify SimInfo Changed
     */
    void notifySimInfoChanged();

    /**
     * notify VSimStatus Changed
     */
    void notifyVSimStatusChanged();

    /**
     * wifi is not available
     */
    void notifyWifiNotAvailable();

    /**
     * notify fake wifi status changed
     */
    void notifyFakeWifiStatusChanged(int wifiChangeId, String ssid);

    /**
     * notify specified sync slave failed
     */
    void notifySpecifiedSyncSlaveFailed(String networkInfo);

    /**
     * wifi restored
     */
    void notifyWifiRestore();

    void notifyVitualCardMode();

    /**
     * longTrip and queryed are adjacent booleans, so passing them in swapped order still compiles.
     */
    void notifyQueryTravel(int slotId, String plmn, int cause, boolean longTrip, boolean queryed);

    void notifySkytoneRestart();

    void notifyStateChanged();

    /**
     * notify init status
     */
    void notifyInitStatus(boolean isSuccess);

    /**
     * notify card status
     */
    void notifyCardStatus(int iccState, String iccId, int imsiStatus, int operatorName);

    /**
     * notify available change
     */
    void notifyAvailableChange(int requestRoaming, boolean domainValue);

    /**
     * notify DNS config data changed
     */
    void notifyDnsConfigDataChanged(String packageName);

    /**
     * notify AIDL listener
     */
    boolean notifyAIDLListener(String notifyType, String data);

    /**
     * get service
     */
    VSimSer getService();

    /**
     * This returns an unbounded Class<?>, so callers get no static type from it.
     */
    Class<?> getVSimClass();

    void init(Context mContext);

    boolean receiverRegistered();

    boolean isInitialized();

    void registerPhoneStateListener();

    void unregisterPhoneStateListener();

    void registerReceiver();
}
