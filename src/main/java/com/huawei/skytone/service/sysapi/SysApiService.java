/*
 * Declares a service of system-state queries covering screen and lock state, airplane mode, Wi-Fi,
 * mobile data, roaming, location switches, calls, process identity, SIM identifiers, signal level
 * and display size. All but two methods return a value; setDefaultCellInfo and doWifiScan are the
 * only void actions. None declares a checked exception, so callers get results only through return
 * values.
 */
package com.huawei.skytone.service.sysapi;

import androidx.annotation.NonNull;

import com.huawei.hive.service.IBaseHiveService;

/**
 * Declare the system interface.
 */
public interface SysApiService extends IBaseHiveService {

    boolean isScreenLock();

    boolean isAirModeOn();

    boolean isScreenOn();

    boolean isWifiApEnable();

    boolean isWifiConnected();

    boolean isWifiNetwork();

    boolean isMobileConnected();

    boolean isForeground(String clsName);

    boolean isNetworkConnected();

    boolean isUserUnlocked();

    boolean isDataRoamingEnabled();

    boolean checkLocationSwitchOpened();

    boolean checkGPSLocationSwitchOpened();

    boolean checkNetworkLocationSwitchOpened();

    boolean isMainProcess();

    boolean isMyProcess(@NonNull String processName);

    int getWifiState();

    String getSSID();

    String getLocalIpAddress();

    String getMacAddress();

    int getSignalStrengthLevel(int ratType);

    int getPhoneType();

    String getIccId(int nWhichIccId);

    @NonNull
    String getIccidWithSlotId(int nSlotId);

    String getPlmnFromIMSI(int nWhichIccId);

    String getDefaultPlmnFromIMSI();

    String getForegroundAppName();

    String getCurrentProcessName();

    /**
     * The height and width calls take the same boolean flag, so pass the same value to both when
     * pairing them.
     */
    int getDisplayMetricsHeightRawly(boolean isNaviggationBarHiding);

    int getDisplayMetricsWidthRawly(boolean isNaviggationBarHiding);

    void setDefaultCellInfo(String plmn);

    boolean isOnCalling();

    void doWifiScan();

    boolean isWifiSwitchOn();
}
