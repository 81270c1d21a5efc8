/*
 * Exposes system queries and telephony reads behind the SysApiService interface, which Hive routes
 * to this class in the "library" process. Most methods hand straight off to NetworkUtils,
 * ProcessUtils, SysUtils or ScreenUtils, passing the application context from ContextUtils where
 * the helper needs one. The telephony methods fetch TelephonyManager or SubscriptionManager
 * themselves and return "", 0 or PHONE_TYPE_NONE when a service or value is missing. Cell location
 * and IMSI are read only after OOBEService reports that privacy consent was given. Without
 * consent, the IMSI stays empty and both PLMN methods return "".
 */
package com.huawei.skytone.base.sysapi;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.ProcessUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.sysapi.SysApiService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *系统接口服务实现类，用于收敛对系统api的调用，其中Hive框架中，from字段值用于声明接口类。
 *
 */
@HiveService(name = "SysApiService", from = SysApiService.class, process = "library", authority = "com.huawei.skytone.library")
public class SysApiServiceImpl implements SysApiService {
    /**
     * The tag text differs from the class name, so log searches must use "SysServiceImpl".
     */
    private static final String TAG = "SysServiceImpl";

    /**
     * Delegations in this group differ in whether the helper is given the application context, so
     * a new delegate must match the signature of the NetworkUtils method it wraps.
     */
    @Override
    public boolean isNetworkConnected() {
        return NetworkUtils.isNetWorkConnected(ContextUtils.getApplicationContext());
    }

    @Override
    public boolean isWifiConnected() {
        return NetworkUtils.isWifiConnected(ContextUtils.getApplicationContext());
    }

    @Override
    public boolean isWifiNetwork() {
        return NetworkUtils.isWifi();
    }

    @Override
    public boolean isMobileConnected() {
        return NetworkUtils.isMobileConnected(ContextUtils.getApplicationContext());
    }

    @Override
    public boolean isWifiSwitchOn() {
        return NetworkUtils.isWifiSwitchOn();
    }

    @Override
    public boolean isWifiApEnable() {
        return NetworkUtils.isWifiApEnable();
    }

    @Override
    public void doWifiScan() {
        NetworkUtils.doWifiScan();
    }

    @Override
    public int getWifiState() {
        return NetworkUtils.getWifiState();
    }

    @Override
    public String getSSID() {
        return NetworkUtils.getSSID();
    }

    @Override
    public boolean isAirModeOn() {
        return NetworkUtils.isAirModeOn(ContextUtils.getApplicationContext());
    }

    @Override
    public String getLocalIpAddress() {
        return NetworkUtils.getLocalIpAddress(ContextUtils.getApplicationContext());
    }

    @Override
    public String getMacAddress() {
        return NetworkUtils.getMacAddress();
    }

    @Override
    public boolean isDataRoamingEnabled() {
        return NetworkUtils.isDataRoamingEnabled(ContextUtils.getApplicationContext());
    }

    @Override
    public boolean isMainProcess() {
        return ProcessUtils.isMainProcess();
    }

    @Override
    public boolean isMyProcess(@NonNull String processUid) {
        return ProcessUtils.isMyProcess(processUid);
    }

    @Override
    public String getCurrentProcessName() {
        return ProcessUtils.getCurrentProcessName();
    }

    @Override
    public String getForegroundAppName() {
        return SysUtils.getForegroundAppName();
    }

    @Override
    public boolean isForeground(String packageName) {
        return SysUtils.isForeground(packageName);
    }

    @Override
    public boolean isScreenLock() {
        return ScreenUtils.isScreenLock();
    }

    @Override
    public boolean isScreenOn() {
        return ScreenUtils.isScreenOn();
    }

    @Override
    public boolean checkLocationSwitchOpened() {
        return SysUtils.checkLocationSwitchOpened();
    }

    @Override
    public boolean checkGPSLocationSwitchOpened() {
        return SysUtils.checkGPSLocationSwitchOpened();
    }

    @Override
    public boolean checkNetworkLocationSwitchOpened() {
        return SysUtils.checkNetworkLocationSwitchOpened();
    }

    @Override
    public boolean isUserUnlocked() {
        return SysUtils.isUserUnlocked();
    }

    /**
     * Reads the serving cell as plmn plus lac and cell into a JSONObject built from param. GSM
     * supplies LAC and CID, and CDMA supplies network ID and base station ID under the same keys.
     * A param that is not valid JSON is caught and logged.
     */
    @Override
    public void setDefaultCellInfo(String param) {
        try {
            TelephonyManager tm = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                LogX.e(TAG, "telephony manager is null");
                return;
            }
            CellLocation cellLocation = null;
            // Without privacy consent cellLocation stays null, so neither instanceof branch
            // matches and only "plmn" is put.
            if (Hive.INST.route(OOBEService.class).agreePrivacy()) {
                cellLocation = tm.getCellLocation();
            }
            JSONObject jb = new JSONObject(param);
            jb.put("plmn", tm.getNetworkOperator());
            if (cellLocation instanceof GsmCellLocation) {
                jb.put("lac", ((GsmCellLocation)cellLocation).getLac());
                jb.put("cell", ((GsmCellLocation)cellLocation).getCid());
            } else if (cellLocation instanceof CdmaCellLocation) {
                jb.put("lac", ((CdmaCellLocation)cellLocation).getNetworkId());
                jb.put("cell", ((CdmaCellLocation)cellLocation).getBaseStationId());
            }
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred while setDefaultCellInfo");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    @Override
    public int getDisplayMetricsWidthRawly(boolean isRealMetrics) {
        return ScreenUtils.getDisplayMetricsWidthRawly(isRealMetrics);
    }

    @Override
    public int getDisplayMetricsHeightRawly(boolean isRealMetrics) {
        return ScreenUtils.getDisplayMetricsHeightRawly(isRealMetrics);
    }

    @Override
    @NonNull
    public String getIccidWithSlotId(int slotId) {
        return SysUtils.getIccidWithSlotId(slotId);
    }

    /**
     * Derives the home PLMN from the first digits of the default subscription's IMSI and returns
     * "" when the IMSI is unreadable, shorter than 5 digits, or gives a PLMN that PlmnUtils
     * rejects.
     */
    @Override
    public String getDefaultPlmnFromIMSI() {
        TelephonyManager tm = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            LogX.e(TAG, "telephony manager is null");
            return "";
        }
        String imsi = "";
        // Without consent imsi stays "", so the length check below returns "".
        if (Hive.INST.route(OOBEService.class).agreePrivacy()) {
            imsi = tm.getSubscriberId();
        }
        if (StringUtils.isEmpty(imsi) || imsi.length() < 5) {
            LogX.e(TAG, "imsi is illegal");
            return "";
        }
        // number unit of plmn
        int plmnNumLen = 5;

        // handle plmn in 6 length.
        String simOperator = tm.getSimOperator();
        // The SIM operator code sets the length when the IMSI starts with it. For example,
        // simOperator "310260" and imsi "310260123..." take 6 digits. With an empty simOperator,
        // imsi "310260123..." also takes 6, while imsi "46001..." keeps the default 5.
        if (!StringUtils.isEmpty(simOperator) && simOperator.length() >= 5 && imsi.startsWith(simOperator)) {
            plmnNumLen = simOperator.length();
        } else if (!imsi.startsWith("460") && imsi.length() >= 6) {
            plmnNumLen = 6;
        }
        // plmnNumLen is at most imsi.length(): simOperator is a prefix of imsi, and 6 is chosen
        // only when imsi has at least 6 characters.
        String plmn = imsi.substring(0, plmnNumLen);
        return PlmnUtils.isLegalPlmn(plmn) ? plmn : "";
    }

    /**
     * Same derivation as getDefaultPlmnFromIMSI, but for the subscription that ApProxyService maps
     * to slotId.
     */
    @Override
    public String getPlmnFromIMSI(int slotId) {
        TelephonyManager tm = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            LogX.e(TAG, "telephony manager is null");
            return "";
        }
        int subId = Hive.INST.route(ApProxyService.class).getSubId(slotId);
        // Only when SysUtils.isNOrLater() holds is tm narrowed to subId. Otherwise the IMSI and
        // SIM operator come from the default subscription whatever slotId is.
        if (SysUtils.isNOrLater()) {
            tm = tm.createForSubscriptionId(subId);
        }
        String imsi = "";
        if (Hive.INST.route(OOBEService.class).agreePrivacy()) {
            imsi = tm.getSubscriberId();
        }
        if (StringUtils.isEmpty(imsi) || imsi.length() < 5) {
            LogX.e(TAG, "imsi is illegal");
            return "";
        }
        // number unit of plmn
        int plmnNumLen = 5;

        // handle plmn in 6 length.
        String simOperator = tm.getSimOperator();
        if (!StringUtils.isEmpty(simOperator) && simOperator.length() >= 5 && imsi.startsWith(simOperator)) {
            plmnNumLen = simOperator.length();
        } else if (!imsi.startsWith("460") && imsi.length() >= 6) {
            plmnNumLen = 6;
        }
        String plmn = imsi.substring(0, plmnNumLen);
        return PlmnUtils.isLegalPlmn(plmn) ? plmn : "";
    }

    /**
     * A DSDS mode of "umts_gsm" reports GSM without asking TelephonyManager. Otherwise the
     * telephony phone type is returned, or PHONE_TYPE_NONE when the service is missing.
     */
    @Override
    public int getPhoneType() {
        String dsdsMode = SysUtils.getDsdsMode();
        if ("umts_gsm".equals(dsdsMode)) {
            return TelephonyManager.PHONE_TYPE_GSM;
        }

        TelephonyManager tm = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            LogX.e(TAG, "telephony manager is null");
            return TelephonyManager.PHONE_TYPE_NONE;
        }
        return tm.getPhoneType();
    }

    /**
     * True while a call is active (OFFHOOK) or incoming (RINGING). IDLE and any other state give
     * false.
     */
    @Override
    public boolean isOnCalling() {
        TelephonyManager tm = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        int callState = tm.getCallState();
        if (TelephonyManager.CALL_STATE_OFFHOOK == callState || TelephonyManager.CALL_STATE_RINGING == callState) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when the platform is older than LOLLIPOP_MR1, there is no subscription service or
     * list, or no SIM is active in slotId. A SecurityException also yields "".
     */
    @Override
    public String getIccId(int slotId) {
        String iccId = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager == null) {
                    return "";
                }
                List<SubscriptionInfo> info = subscriptionManager.getActiveSubscriptionInfoList();
                if (info == null) {
                    LogX.e(TAG, "getIccId, info is null.");
                    return "";
                }
                // The count is checked apart from the list, and each branch below also requires
                // the list to hold at least as many entries as the count implies.
                int count = subscriptionManager.getActiveSubscriptionInfoCount();
                if (count <= 0) {
                    LogX.d(TAG, "no sim card.");
                    return "";
                } else if (count == 1) {
                    // With exactly one active SIM, the lookup by slotId still returns null, and so
                    // "", when that SIM sits in the other slot.
                    if (info.size() < 1) {
                        return "";
                    }
                    SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
                    if (subscriptionInfo != null) {
                        iccId = subscriptionInfo.getIccId();
                    }
                } else {
                    if (info.size() < 2) {
                        return "";
                    }
                    // The active list is not indexed by slot, so the subscription is looked up by
                    // slotId; a slot without an active SIM yields "".
                    SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
                    if (subscriptionInfo != null) {
                        iccId = subscriptionInfo.getIccId();
                    }
                }
            }
        } catch (SecurityException e) {
            LogX.e(TAG, "getIccId, SecurityException.");
        }
        return iccId;
    }

    /**
     * Returns the signal level (0 when unknown) of one cell from getAllCellInfo. The entry is
     * chosen by index: subId 3 with two entries picks index 1, and subId 0 picks index 0.
     */
    @Override
    public int getSignalStrengthLevel(int subId) {
        TelephonyManager tm = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> infoList = tm.getAllCellInfo();
        if (infoList == null || infoList.isEmpty()) {
            LogX.e(TAG, "Get cell info from TelephonyManager is null or empty!");
            return 0;
        }
        CellInfo cellInfo = infoList.get(Math.min(subId, infoList.size() - 1));
        if (cellInfo instanceof CellInfoLte) {
            return ((CellInfoLte) cellInfo).getCellSignalStrength().getLevel();
        } else if (cellInfo instanceof CellInfoGsm) {
            return ((CellInfoGsm) cellInfo).getCellSignalStrength().getLevel();
        } else if (cellInfo instanceof CellInfoCdma) {
            // CDMA carries two levels. An unknown EVDO level gives the CDMA level, an unknown CDMA
            // level gives the EVDO level, and otherwise the weaker one wins. For example, cdma 3
            // and evdo 1 return 1.
            CellSignalStrengthCdma cssCdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
            int cdmaLevel = cssCdma.getCdmaLevel();
            int evdoLevel = cssCdma.getEvdoLevel();
            if (evdoLevel == CellSignalStrength.SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                return cdmaLevel;
            } else if (cdmaLevel == CellSignalStrength.SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                return evdoLevel;
            } else {
                return cdmaLevel < evdoLevel ? cdmaLevel : evdoLevel;
            }
        } else if (cellInfo instanceof CellInfoWcdma) {
            return ((CellInfoWcdma) cellInfo).getCellSignalStrength().getLevel();
        }
        // Cell types not handled above, such as NR or TD-SCDMA, yield 0.
        return 0;
    }
}
