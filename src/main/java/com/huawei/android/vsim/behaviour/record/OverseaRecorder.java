/*
 * Writes behaviour-log records for country changes, network changes and hotspot changes,
 * snapshotting the device's radio, SIM and setting state at the moment of each event. Each public
 * method asks BehaviorLogFactory for a log object of a given LogType, casts it to the matching
 * model class and fills it from services reached through Hive routing. It then hands the object
 * back to the factory to be saved. The four country/network methods fill the same fields in the
 * same order and differ only in log type, which SSID setter they use and, for entering China,
 * whether saving is synchronous. Three private helpers supply the shared pieces: the gated SSID,
 * the per-slot hardware list and the WLAN state. There is no instance or mutable static state, so
 * calls need no ordering.
 */
package com.huawei.android.vsim.behaviour.record;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.encrypt.EncryptRand;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.HardInfo;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.HardInfoItem;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaApState;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaEnhancedServiceHelperState;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaEnterChina;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaLeaveChina;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaNetwork;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaNotificationState;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaServiceHelperState;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaSkytoneLocState;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaSwitchCountry;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaSystemNotificationState;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaUpdateServiceState;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaWifiApState;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaWifiState;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * Holds only static methods, so callers use it without an instance; each call reads live device
 * state rather than anything cached here.
 */
public class OverseaRecorder extends Recorder {
    /**
     * Log tag, used only for the per-slot roaming line written while building hardware info.
     */
    private static final String TAG = "OverseaRecorder";

    /**
     * Returns the current SSID only when both gates pass: the Wi-Fi switch must be on and the
     * intelligence privacy switch must be on. For example, Wi-Fi on with the intelligence switch
     * off yields an empty string, as does Wi-Fi off, so an empty value in a log does not by itself
     * show that Wi-Fi was off.
     */
    private static String getSSIDInner() {
        if (!Hive.INST.route(SysApiService.class).isWifiSwitchOn()) {
            return "";
        }
        // The privacy check comes after the Wi-Fi check, so it is consulted only when Wi-Fi is
        // switched on.
        if (PrivacyUtils.isIntelligenceSwitchOn()) {
            return Hive.INST.route(SysApiService.class).getSSID();
        }
        return "";
    }

    /**
     * Builds one HardInfoItem for each of slots 0 and 1 that reports an ICC card; slots without a
     * card are skipped, so the result has zero, one or two items. With no cards inserted, the
     * returned HardInfo has an empty item list, and callers still log it.
     */
    private static HardInfo genHardInfo() {
        HardInfo hardInfo = new HardInfo();
        for (int i = 0; i < 2; i++) {
            // Slots without a card add nothing, so an item's position in the list does not match
            // its slot; the slot id stored in the item is what identifies it.
            if (!Hive.INST.route(ApProxyService.class).hasIccCard(i)) {
                continue;
            }
            // The PLMN is read per slot, so each item carries the value for its own card.
            String iin = Hive.INST.route(VSimUtilService.class).getDefaultPlmnFromIMSI(i);
            // This flag comes from a query with no slot argument, so both items in a two-card
            // device carry the same value.
            boolean isVSimDataEnabled = Hive.INST.route(ApProxyService.class).isVSimDataState();
            boolean isDataRoamingEnabled;
            // Below Android Q the value comes from the system-wide data-roaming setting, so both
            // slots get the same answer. On Q and later it comes from a per-slot network-roaming
            // query, so the two slots can differ.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                isDataRoamingEnabled = Hive.INST.route(SysApiService.class).isDataRoamingEnabled();
            } else {
                isDataRoamingEnabled = Hive.INST.route(ApProxyService.class).isNetworkRoaming(i);
            }
            // Records which source the roaming value came from for each slot, so the log can be
            // matched against the SDK branch above.
            LogX.i(TAG, "Slot id:" + i + ". Data roaming enabled: " + isDataRoamingEnabled);
            HardInfoItem item = HardInfoItem.create(i, iin, isVSimDataEnabled, isDataRoamingEnabled);
            hardInfo.getItems().add(item);
        }
        return hardInfo;
    }

    /**
     * 海外离开中国的日志埋点
     *
     * @param mcc            mcc
     * @param oldMcc         old mcc
     * @param remark         remark
     * @param skipHomeMccMnc leave the home mcc mnc empty
     */
    public static void overseaLeaveChina(String mcc, String oldMcc, String remark, boolean skipHomeMccMnc) {
        // The cast assumes the factory returns the model class matching the LogType passed in; a
        // mismatch would throw ClassCastException before any field is set.
        OverseaLeaveChina info = (OverseaLeaveChina) BehaviorLogFactory.getInstance().createLog(
                LogType.OverseaLeaveChina);
        // Read once and reused both for the logged NetworkType and for the branch below, so the
        // two always agree within one record.
        int networkType = Hive.INST.route(VSimUtilService.class).getNetworkType();

        // Card network details are stored as their string form wrapped in NetworkInfo, not as a
        // structured object.
        String netWorkInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        // A fresh random value is drawn for every record, so two records logged back to back carry
        // different values.
        String rand = EncryptRand.getEncryptRand();

        info.setMcc(mcc);
        info.setNetworkType(NetworkType.getType(networkType));
        info.setNetworkInfo(new NetworkInfo(netWorkInfo));
        info.setRand(rand);
        info.setRemark(remark);
        // Home MCC/MNC stays empty unless the device is not on a Wi-Fi network and the caller did
        // not ask to skip it. For example, skipHomeMccMnc false with Wi-Fi off fills it from the
        // IMSI, while the same call on Wi-Fi logs an empty string.
        String homeMccMnc = "";
        if (!Hive.INST.route(SysApiService.class).isWifiNetwork() && !skipHomeMccMnc) {
            homeMccMnc = Hive.INST.route(VSimUtilService.class).getDefaultPlmnFromIMSI();
        }
        info.setHomeMccMnc(homeMccMnc);
        info.setOldMcc(oldMcc);

        // Only when the network type value equals 2 are operator name and country filled, both
        // taken from the hard card's sub id. In every other case those two fields are never set
        // and the phone type falls back to the default phone type.
        if (networkType == 2) {
            int cardId = Hive.INST.route(VSimUtilService.class).getHardCardSubId();
            String operatorName = Hive.INST.route(ApProxyService.class).getNetworkOperatorName(cardId);
            String country = Hive.INST.route(ApProxyService.class).getNetworkCountryIso(cardId);
            info.setOperatorName(operatorName);
            info.setCountry(country);
            // Phone type is CDMA when the hard card passes the isCTSimCard check and GSM
            // otherwise, instead of the default phone type used in the other branch.
            boolean isCTcard = Hive.INST.route(ApService.class).isCTSimCard(cardId);
            info.setPhoneType(isCTcard ? TelephonyManager.PHONE_TYPE_CDMA : TelephonyManager.PHONE_TYPE_GSM);
        } else {
            info.setPhoneType(Hive.INST.route(VSimUtilService.class).getDefaultPhoneType());
        }

        // Captures whether the Wi-Fi hotspot is enabled at the moment of the event.
        if (Hive.INST.route(SysApiService.class).isWifiApEnable()) {
            info.setApState(OverseaWifiApState.AP_STATE_ENABLED);
        } else {
            info.setApState(OverseaWifiApState.AP_STATE_DISABLED);
        }

        // The IIN list is a single string for all SIMs, separate from the per-slot values inside
        // the hardware info.
        String simIINList = Hive.INST.route(VSimUtilService.class).getSimIINArrayList();
        info.setIin(simIINList);
        // Logged as 1 or 0 from the system-wide data-roaming setting on every SDK, unlike the
        // per-slot roaming flag in the hardware info on Q and later.
        info.setRoamingSwitch(Hive.INST.route(SysApiService.class).isDataRoamingEnabled() ? 1 : 0);
        info.setWlanState(getWlanState());
        // Each privacy and notification switch is mapped to an enabled/disabled enum value of its
        // own type. The false argument is passed the same way in all four event methods.
        info.setSkytone_notification_switcher(PrivacyUtils.isNotifySwitchOn(false) ?
                OverseaNotificationState.NOTIFICATION_STATE_ENABLED : OverseaNotificationState.NOTIFICATION_STATE_DISABLED);
        info.setSystem_notification_switcher(NotifyUtils.isSkyToneNotifyEnable() ?
                OverseaSystemNotificationState.SYSTEM_NOTIFICATION_STATE_ENABLED : OverseaSystemNotificationState.SYSTEM_NOTIFICATION_STATE_DISABLED);
        info.setService_helper_switcher(PrivacyUtils.isTravelSwitchOn(false) ?
                OverseaServiceHelperState.SERVICE_HELPER_STATE_ENABLED : OverseaServiceHelperState.SERVICE_HELPER_STATE_DISABLED);
        // Always logged as the default constant; no setting is read for this field.
        info.setEnhanced_service_helper_switcher(OverseaEnhancedServiceHelperState.ENHANCED_SERVICE_HELPER_STATE_DEFAULT);
        info.setSkytone_loc_switcher(PrivacyUtils.isNetworkAbilitySwitchOn(false) ?
                OverseaSkytoneLocState.SKYTONE_LOC_STATE_ENABLED : OverseaSkytoneLocState.SKYTONE_LOC_STATE_DISABLED);
        info.setUpd_serice_switcher(PrivacyUtils.isAllowAutoUpgradeVSim() ?
                OverseaUpdateServiceState.UPDATE_SERVICE_STATE_ENABLED : OverseaUpdateServiceState.UPDATE_SERVICE_STATE_DISABLED);

        // Only this log type uses the leave-SSID field; the other event methods write the same
        // gated SSID into their own field.
        info.setLeaveSsid(getSSIDInner());
        // The hardware info is stored in its log() form, not as the HardInfo object.
        info.setHardInfo(genHardInfo().log());
        // Records the numeric SDK level, which is also the value that chose the roaming source in
        // genHardInfo.
        info.setRomVer(Build.VERSION.SDK_INT);
        info.setDsdsMode(SysUtils.getDsdsModeForLog());
        // Saved through the factory's normal saveLog path; of the event methods, only the
        // enter-China one can choose saveLogSync.
        BehaviorLogFactory.getInstance().saveLog(info);
    }

    /**
     * 海外进入国内的日志埋点
     *
     * @param mcc            mcc
     * @param oldMcc         old mcc
     * @param remark         remark
     * @param skipHomeMccMnc leave the home mcc mnc empty
     * @param saveSync       save logs in sync
     */
    public static void overseaEnterChina(String mcc, String oldMcc, String remark, boolean skipHomeMccMnc,
                                         boolean saveSync) {
        OverseaEnterChina info = (OverseaEnterChina) BehaviorLogFactory.getInstance().createLog(
                LogType.OverseaEnterChina);
        int networkType = Hive.INST.route(VSimUtilService.class).getNetworkType();

        String netWorkInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        String rand = EncryptRand.getEncryptRand();

        info.setMcc(mcc);
        info.setNetworkType(NetworkType.getType(networkType));
        info.setNetworkInfo(new NetworkInfo(netWorkInfo));
        info.setRand(rand);
        info.setRemark(remark);
        String homeMccMnc = "";
        // Same rule as the other event methods: home MCC/MNC is filled only off Wi-Fi and when not
        // skipped.
        if (!Hive.INST.route(SysApiService.class).isWifiNetwork() && !skipHomeMccMnc) {
            homeMccMnc = Hive.INST.route(VSimUtilService.class).getDefaultPlmnFromIMSI();
        }
        info.setHomeMccMnc(homeMccMnc);
        info.setOldMcc(oldMcc);

        // Operator and country are set only when the network type equals 2; otherwise they stay
        // unset and the default phone type is used.
        if (networkType == 2) {
            int cardId = Hive.INST.route(VSimUtilService.class).getHardCardSubId();
            String operatorName = Hive.INST.route(ApProxyService.class).getNetworkOperatorName(cardId);
            String country = Hive.INST.route(ApProxyService.class).getNetworkCountryIso(cardId);
            info.setOperatorName(operatorName);
            info.setCountry(country);
            boolean isCTcard = Hive.INST.route(ApService.class).isCTSimCard(cardId);
            info.setPhoneType(isCTcard ? TelephonyManager.PHONE_TYPE_CDMA : TelephonyManager.PHONE_TYPE_GSM);
        } else {
            info.setPhoneType(Hive.INST.route(VSimUtilService.class).getDefaultPhoneType());
        }

        if (Hive.INST.route(SysApiService.class).isWifiApEnable()) {
            info.setApState(OverseaWifiApState.AP_STATE_ENABLED);
        } else {
            info.setApState(OverseaWifiApState.AP_STATE_DISABLED);
        }
        String simIINList = Hive.INST.route(VSimUtilService.class).getSimIINArrayList();
        info.setIin(simIINList);
        // System-wide roaming setting as 1 or 0, independent of the SDK branch in the hardware
        // info.
        info.setRoamingSwitch(Hive.INST.route(SysApiService.class).isDataRoamingEnabled() ? 1 : 0);
        info.setWlanState(getWlanState());
        info.setSkytone_notification_switcher(PrivacyUtils.isNotifySwitchOn(false) ?
                OverseaNotificationState.NOTIFICATION_STATE_ENABLED : OverseaNotificationState.NOTIFICATION_STATE_DISABLED);
        info.setSystem_notification_switcher(NotifyUtils.isSkyToneNotifyEnable() ?
                OverseaSystemNotificationState.SYSTEM_NOTIFICATION_STATE_ENABLED : OverseaSystemNotificationState.SYSTEM_NOTIFICATION_STATE_DISABLED);
        info.setService_helper_switcher(PrivacyUtils.isTravelSwitchOn(false) ?
                OverseaServiceHelperState.SERVICE_HELPER_STATE_ENABLED : OverseaServiceHelperState.SERVICE_HELPER_STATE_DISABLED);
        info.setEnhanced_service_helper_switcher(OverseaEnhancedServiceHelperState.ENHANCED_SERVICE_HELPER_STATE_DEFAULT);
        info.setSkytone_loc_switcher(PrivacyUtils.isNetworkAbilitySwitchOn(false) ?
                OverseaSkytoneLocState.SKYTONE_LOC_STATE_ENABLED : OverseaSkytoneLocState.SKYTONE_LOC_STATE_DISABLED);
        info.setUpd_serice_switcher(PrivacyUtils.isAllowAutoUpgradeVSim() ?
                OverseaUpdateServiceState.UPDATE_SERVICE_STATE_ENABLED : OverseaUpdateServiceState.UPDATE_SERVICE_STATE_DISABLED);
        // The gated SSID goes into the home-SSID field for this log type.
        info.setHomeSsid(getSSIDInner());
        info.setHardInfo(genHardInfo().log());
        info.setRomVer(Build.VERSION.SDK_INT);
        info.setDsdsMode(SysUtils.getDsdsModeForLog());
        // When saveSync is true the record is passed to saveLogSync; when false it goes through
        // saveLog like the other event methods.
        if (saveSync) {
            BehaviorLogFactory.getInstance().saveLogSync(info);
        } else {
            BehaviorLogFactory.getInstance().saveLog(info);
        }
    }

    /**
     * 热点变化的日志埋点
     */
    public static void overseaApState() {
        // Records only the hotspot state, with none of the network, SIM or switch fields the
        // country and network events carry.
        OverseaApState overseaApState = (OverseaApState) BehaviorLogFactory.getInstance().createLog(LogType.OverseaApState);
        // Enabled or disabled is decided by the same hotspot query the other methods use for their
        // AP-state field.
        if (Hive.INST.route(SysApiService.class).isWifiApEnable()) {
            overseaApState.setApState(OverseaWifiApState.AP_STATE_ENABLED);
        } else {
            overseaApState.setApState(OverseaWifiApState.AP_STATE_DISABLED);
        }
        BehaviorLogFactory.getInstance().saveLog(overseaApState);
    }

    /**
     * 海外换国的日志埋点
     *
     * @param mcc            mcc
     * @param oldMcc         old mcc
     * @param remark         remark
     * @param skipHomeMccMnc leave the home mcc mnc empty
     */
    public static void overseaSwitchCountry(String mcc, String oldMcc,
                                            String remark, boolean skipHomeMccMnc) {
        // Builds a country-switch record with the same field sequence as the leave-China method,
        // storing the SSID in the switch-SSID field.
        OverseaSwitchCountry info = (OverseaSwitchCountry) BehaviorLogFactory.getInstance().createLog(LogType.OverseaSwitchCountry);

        int networkType = Hive.INST.route(VSimUtilService.class).getNetworkType();

        String netWorkInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        String rand = EncryptRand.getEncryptRand();

        info.setMcc(mcc);
        info.setNetworkType(NetworkType.getType(networkType));
        info.setNetworkInfo(new NetworkInfo(netWorkInfo));
        info.setRand(rand);
        info.setRemark(remark);
        String homeMccMnc = "";
        // Home MCC/MNC stays empty on Wi-Fi or when the caller sets skipHomeMccMnc.
        if (!Hive.INST.route(SysApiService.class).isWifiNetwork() && !skipHomeMccMnc) {
            homeMccMnc = Hive.INST.route(VSimUtilService.class).getDefaultPlmnFromIMSI();
        }
        info.setHomeMccMnc(homeMccMnc);

        info.setOldMcc(oldMcc);

        // The hard-card branch again runs only when the network type equals 2.
        if (networkType == 2) {
            int cardId = Hive.INST.route(VSimUtilService.class).getHardCardSubId();
            String operatorName = Hive.INST.route(ApProxyService.class).getNetworkOperatorName(cardId);
            String country = Hive.INST.route(ApProxyService.class).getNetworkCountryIso(cardId);

            info.setOperatorName(operatorName);
            info.setCountry(country);
            boolean isCTcard = Hive.INST.route(ApService.class).isCTSimCard(cardId);
            info.setPhoneType(isCTcard ? TelephonyManager.PHONE_TYPE_CDMA : TelephonyManager.PHONE_TYPE_GSM);
        } else {
            info.setPhoneType(Hive.INST.route(VSimUtilService.class).getDefaultPhoneType());
        }

        if (Hive.INST.route(SysApiService.class).isWifiApEnable()) {
            info.setApState(OverseaWifiApState.AP_STATE_ENABLED);
        } else {
            info.setApState(OverseaWifiApState.AP_STATE_DISABLED);
        }

        String simIINList = Hive.INST.route(VSimUtilService.class).getSimIINArrayList();
        info.setIin(simIINList);

        // Roaming switch as 1 or 0 from the system-wide setting.
        info.setRoamingSwitch(Hive.INST.route(SysApiService.class).isDataRoamingEnabled() ? 1 : 0);
        info.setWlanState(getWlanState());
        info.setSkytone_notification_switcher(PrivacyUtils.isNotifySwitchOn(false) ?
                OverseaNotificationState.NOTIFICATION_STATE_ENABLED : OverseaNotificationState.NOTIFICATION_STATE_DISABLED);
        info.setSystem_notification_switcher(NotifyUtils.isSkyToneNotifyEnable() ?
                OverseaSystemNotificationState.SYSTEM_NOTIFICATION_STATE_ENABLED : OverseaSystemNotificationState.SYSTEM_NOTIFICATION_STATE_DISABLED);
        info.setService_helper_switcher(PrivacyUtils.isTravelSwitchOn(false) ?
                OverseaServiceHelperState.SERVICE_HELPER_STATE_ENABLED : OverseaServiceHelperState.SERVICE_HELPER_STATE_DISABLED);
        info.setEnhanced_service_helper_switcher(OverseaEnhancedServiceHelperState.ENHANCED_SERVICE_HELPER_STATE_DEFAULT);
        info.setSkytone_loc_switcher(PrivacyUtils.isNetworkAbilitySwitchOn(false) ?
                OverseaSkytoneLocState.SKYTONE_LOC_STATE_ENABLED : OverseaSkytoneLocState.SKYTONE_LOC_STATE_DISABLED);
        info.setUpd_serice_switcher(PrivacyUtils.isAllowAutoUpgradeVSim() ?
                OverseaUpdateServiceState.UPDATE_SERVICE_STATE_ENABLED : OverseaUpdateServiceState.UPDATE_SERVICE_STATE_DISABLED);
        // The gated SSID is stored in the switch-SSID field for this log type.
        info.setSwitchSsid(getSSIDInner());
        info.setHardInfo(genHardInfo().log());
        info.setRomVer(Build.VERSION.SDK_INT);
        info.setDsdsMode(SysUtils.getDsdsModeForLog());
        BehaviorLogFactory.getInstance().saveLog(info);
    }

    /**
     * 海外网络变化的日志埋点
     *
     * @param mcc            mcc
     * @param oldMcc         old mcc
     * @param remark         remark
     * @param skipHomeMccMnc leave the home mcc mnc empty
     */
    public static void overseaNetwork(String mcc, String oldMcc, String remark, boolean skipHomeMccMnc) {
        // Builds a network-change record with the same field sequence as the country methods; the
        // SSID goes into the network-SSID field.
        OverseaNetwork info = (OverseaNetwork) BehaviorLogFactory.getInstance().createLog(LogType.OverseaNetwork);

        int networkType = Hive.INST.route(VSimUtilService.class).getNetworkType();

        String netWorkInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        String rand = EncryptRand.getEncryptRand();

        info.setMcc(mcc);
        info.setNetworkType(NetworkType.getType(networkType));
        info.setNetworkInfo(new NetworkInfo(netWorkInfo));
        info.setRand(rand);
        info.setRemark(remark);

        String homeMccMnc = "";
        // Home MCC/MNC follows the same Wi-Fi and skip rule as the other event methods.
        if (!Hive.INST.route(SysApiService.class).isWifiNetwork() && !skipHomeMccMnc) {
            homeMccMnc = Hive.INST.route(VSimUtilService.class).getDefaultPlmnFromIMSI();
        }
        info.setHomeMccMnc(homeMccMnc);

        info.setOldMcc(oldMcc);

        // Operator, country and the CDMA/GSM choice come from the hard card only when the network
        // type equals 2.
        if (networkType == 2) {
            int cardId = Hive.INST.route(VSimUtilService.class).getHardCardSubId();
            String operatorName = Hive.INST.route(ApProxyService.class).getNetworkOperatorName(cardId);
            String country = Hive.INST.route(ApProxyService.class).getNetworkCountryIso(cardId);

            info.setOperatorName(operatorName);
            info.setCountry(country);
            boolean isCTcard = Hive.INST.route(ApService.class).isCTSimCard(cardId);
            info.setPhoneType(isCTcard ? TelephonyManager.PHONE_TYPE_CDMA : TelephonyManager.PHONE_TYPE_GSM);
        } else {
            info.setPhoneType(Hive.INST.route(VSimUtilService.class).getDefaultPhoneType());
        }

        if (Hive.INST.route(SysApiService.class).isWifiApEnable()) {
            info.setApState(OverseaWifiApState.AP_STATE_ENABLED);
        } else {
            info.setApState(OverseaWifiApState.AP_STATE_DISABLED);
        }

        String simIINList = Hive.INST.route(VSimUtilService.class).getSimIINArrayList();
        info.setIin(simIINList);

        info.setRoamingSwitch(Hive.INST.route(SysApiService.class).isDataRoamingEnabled() ? 1 : 0);
        info.setWlanState(getWlanState());
        info.setSkytone_notification_switcher(PrivacyUtils.isNotifySwitchOn(false) ?
                OverseaNotificationState.NOTIFICATION_STATE_ENABLED : OverseaNotificationState.NOTIFICATION_STATE_DISABLED);
        info.setSystem_notification_switcher(NotifyUtils.isSkyToneNotifyEnable() ?
                OverseaSystemNotificationState.SYSTEM_NOTIFICATION_STATE_ENABLED : OverseaSystemNotificationState.SYSTEM_NOTIFICATION_STATE_DISABLED);
        info.setService_helper_switcher(PrivacyUtils.isTravelSwitchOn(false) ?
                OverseaServiceHelperState.SERVICE_HELPER_STATE_ENABLED : OverseaServiceHelperState.SERVICE_HELPER_STATE_DISABLED);
        info.setEnhanced_service_helper_switcher(OverseaEnhancedServiceHelperState.ENHANCED_SERVICE_HELPER_STATE_DEFAULT);
        info.setSkytone_loc_switcher(PrivacyUtils.isNetworkAbilitySwitchOn(false) ?
                OverseaSkytoneLocState.SKYTONE_LOC_STATE_ENABLED : OverseaSkytoneLocState.SKYTONE_LOC_STATE_DISABLED);
        info.setUpd_serice_switcher(PrivacyUtils.isAllowAutoUpgradeVSim() ?
                OverseaUpdateServiceState.UPDATE_SERVICE_STATE_ENABLED : OverseaUpdateServiceState.UPDATE_SERVICE_STATE_DISABLED);
        // The gated SSID is stored in the network-SSID field for this log type.
        info.setNetworkSsid(getSSIDInner());
        info.setHardInfo(genHardInfo().log());
        info.setRomVer(Build.VERSION.SDK_INT);
        info.setDsdsMode(SysUtils.getDsdsModeForLog());
        // Saved through the normal saveLog path; this method has no synchronous option.
        BehaviorLogFactory.getInstance().saveLog(info);
    }

    /**
     * Maps the Wi-Fi adapter state to a two-valued enum. A missing WifiManager yields disabled,
     * and so does every state other than WIFI_STATE_ENABLED, including enabling, disabling and
     * unknown.
     */
    private static OverseaWifiState getWlanState() {
        WifiManager manager = (WifiManager) ContextUtils.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null == manager) {
            return OverseaWifiState.WIFI_STATE_DISABLED;
        }
        // For example, a Wi-Fi radio that is still turning on reports WIFI_STATE_ENABLING and is
        // therefore logged as disabled.
        return manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ?
                OverseaWifiState.WIFI_STATE_ENABLED : OverseaWifiState.WIFI_STATE_DISABLED;
    }
}
