/*
 * Decodes the JSON body of a get-parameters reply into a flat set of configuration values and an
 * optional SIM identity update, and exposes each through a getter. decode lets the parent class
 * parse the body and then checks the result code. Only for code 0 does it hand the "config" object
 * to decodeConfig, which fills most fields and passes the DNS entry to decodeDnsData. It then
 * reads the "masters" object to set indicator, imsi, smid and needUpdate. Getters only read
 * fields, so they reflect the latest decode; before any decode, or when the reply has no config
 * object, they return the field initializers.
 */
package com.huawei.android.vsim.interfaces.message;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.server.getparameters.overseamarketing.OverseaMarketingPolicy;
import com.huawei.skytone.server.getparameters.usehard.UseHardPolicy;
import com.huawei.skytone.support.data.model.network.SignalLevel;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.policy.NotifyTimePolicy;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get Parameters Response message.
 */
public final class GetParametersRsp extends VSimResponse {
    private static final String TAG = "GetParametersRsp";

    /**
     * Determines whether it is necessary launch relative operation when get
     * this response.
     */
    private boolean needUpdate = true;

    /**
     * imsi index.
     */
    private int indicator;

    /**
     * for vsim.
     */
    private int mgrShowTime = -1;
    /**
     * These -1 initializers, like mgrShowTime's above, last only until a config object is decoded,
     * because decodeConfig reads all three with getInt as required keys.
     */
    private int arrivalExecute = -1;
    private int mgrEndShowTime = -1;
    /**
     * Filled from the "mccs" array. decodeConfig adds to this set and the code here never clears
     * it, so on a reused instance codes from earlier replies remain; a code listed twice is stored
     * once.
     */
    private Set<String> mccList = new HashSet<>();
    private int otaUpgradePolicy = -1;
    private int uiUpgradePolicy = -1;
    private int offlineActivateTimeout = -1;
    private int mgrFlagBeginShowTime = -1;
    /**
     * This field, teeTimerDeviation and dhConflictRetryPeriod start at the same values
     * decodeConfig passes as optInt defaults, so an absent key gives the same result whether or
     * not config was present.
     */
    private int teeTimeErrThreshold = 5;
    private int teeTimerDeviation = 3600;
    private int dhConflictRetryPeriod = 0;
    /**
     * Built by FlowControlPolicy.decode from the "flowCtrlPolicy" value, which optJSONArray passes
     * as null when the key is missing or is not an array.
     */
    private FlowControlPolicy flowControlPolicy;

    /**
     * update sim info.
     */
    private String imsi;
    /**
     * imsi and smid are read from "masters" only when indicator is 3 and the key is present;
     * otherwise they keep their previous value, null on a fresh instance.
     */
    private String smid;

    private NotifyTimePolicy notifyTimePolicy;
    private int masterWorkTime = -1;
    private int failCloseTime = -1;

    private String smartRecommendConfig;
    private String fastSmartExecute;
    private String suppressConcussion;

    private String posCacheCfg;

    /**
     * These four start at 0, but when config is present and a key is absent decodeConfig sets them
     * to 21600, 43200, 43200 and 86400 in order, so 0 here means no config object was decoded.
     */
    private int overseaRptInterval;
    private int overseaUserLabelUpdInterval;
    private int overseaUserActivityPolicyUpdInterval;
    private int overseaRemoteBuyPopTime;

    private Set<String> superApkList = new HashSet<>();
    private int applySuperApkForDepartureBefore = 0;
    /**
     * This field and the four below it are read with the single-argument optInt, so a config that
     * lacks the key sets them to 0, not to their initializer. For example, a config without
     * notifyOutOfServiceTime yields 0 rather than -1.
     */
    private int notifyOutOfServiceTime = -1;
    private int frequentSwitchNotifyInterval = -1;
    private int afterAutoSwitchOffInterval = -1;
    private int showSkytoneOnStatusBar = 1;
    private int readUIAgreementTime = -1;
    private String bdReportUrl;
    private int stopSkytoneWhenServiceEnd = 1;
    /**
     * Null when "payTypeList" is missing or empty; otherwise parsed from its text, so a value that
     * is not a JSON array makes decode fail with VSimException.
     */
    private JSONArray payTypeArray;
    /**
     * Stays 0 until a config object is decoded, then becomes 10800 unless the reply gives another
     * value.
     */
    private int bigDataUpdCycle;
    private int notificationPositionGuidePeriod = 604800;
    private int disconnectUnstableTimeout = 6;
    /**
     * Holds the "dnsResolveConfig" JSON text with its "expire" rewritten to an absolute time in
     * milliseconds. An empty or missing entry leaves the earlier value, null on a fresh instance.
     */
    private String dnsConfigInfo;
    private int appendTrafficTimeLimit = 7200;

    private int connectedWifiSpotValidTime = 600;
    private String persistentPolicy;
    private String configDataDownloadTimeout;

    /**
     * for smsTemplateUpdMode.
     */
    private String smMode;
    private int closeRoamingNotifyStyle = 0;
    private String conditionPopInterval;

    private String newDoubleCardPlatformWithOldDevId;

    private String smartPredictConfig;

    private String smartDecisionConfig;

    private String appClientMulti;

    private String weakText;

    private int signalDetectionCount;

    private int signalDetectionInterval;

    private int notifyMktMsgNumPerDay = 2;

    private int notifyMktMsgInterval = 1;

    private int switchOffRoamingFun = 0;

    private String marketingForbidPLMNs = "";

    private int trafficOverrunPeriod = 600;

    private int trafficOverrunThreshold = 204800;

    private int smsChangeProcInterval = 3;

    private boolean allowTravelFreeTrial = true;

    /**
     * A long, filled with optLong, so a server value beyond the int range is kept whole.
     */
    private long reportDeviceInfoInterval = 1296000000;

    private int allowTravelPopups = 1;

    private String signalCondition;

    private String specialFenceToChannel = "{\"13\":\"002017\",\"14\":\"002018\"}";

    private int shakingFenceDetectPeriod = 5;

    private int shakingFenceLeaveTimes = 3;

    private int shakingFenceLongestDuration = 240;

    private int shakingFenceTriggerTimes = 1;

    private String behaviorLogAllowForOOBE;

    private String behaviorLogForbidForHome;

    /**
     * fence Bayes update interval while charging
     */
    private int fenceBayesUpdInervalOnCharge;

    /**
     * fence download random
     */
    private int fenceDownloadRandom;

    private UseHardPolicy useHardPolicy;

    /**
     * Parsed by GsonWrapper from the same "overseaMarketingPolicy" key whose raw text is also kept
     * in overseaMarketingPolicyList.
     */
    private OverseaMarketingPolicy overseaMarketingPolicy;

    private SignalLevel signalLevel;

    private String calcRatioOfRSRPandRSSNR;

    /**
     * The five fields from here to geoListenIntervalWhenOpenService are assigned only when their
     * key is present. Unlike most fields, they keep their current value, the initializer on a
     * fresh instance, when config omits the key.
     */
    private int signalCollectIntervalWhenCloseService = 600;

    private int signalCollectIntervalWhenOpenService = 300;

    private int gpsCollectInterval = 600;

    private int geoListenIntervalWhenCloseService = 300;

    private int geoListenIntervalWhenOpenService = 300;

    private int signalCollectIntervalForDiagnoseLog = 300;

    private int signalChangeCountForDiagnoseLog = 9;

    private String overseaMarketingPolicyList;

    private String slaveVSimAbnormalOptimization;

    /**
     * Stays 0 before any config is decoded; decodeConfig's default for it is 30 * 60, that is
     * 1800.
     */
    private int slaveNoNeedChangeInterval;

    private String manualSwitchVSim;

    private String badStationCheck;

    private String initialControl = "";

    private String otaPolicy = "";

    public NotifyTimePolicy getNotifyTimePolicy() {
        return notifyTimePolicy;
    }

    public int getStopSkytoneWhenServiceEnd() {
        return stopSkytoneWhenServiceEnd;
    }

    /**
     * Returns the stored array object itself, so a caller's changes to it are seen by later
     * callers.
     */
    public JSONArray getPayTypeArray() {
        return payTypeArray;
    }

    public int getBigDataUpdCycle() {
        return bigDataUpdCycle;
    }

    public int getNotificationPositionGuidePeriod() {
        return notificationPositionGuidePeriod;
    }

    public int getDisconnectUnstableTimeout() {
        return disconnectUnstableTimeout;
    }

    public String getDnsConfigInfo() {
        return dnsConfigInfo;
    }

    public int getAppendTrafficTimeLimit() {
        return appendTrafficTimeLimit;
    }

    public int getConnectedWifiSpotValidTime() {
        return connectedWifiSpotValidTime;
    }

    public String getPersistentPolicy() {
        return persistentPolicy;
    }

    public String getConfigDataDownloadTimeout() {
        return configDataDownloadTimeout;
    }

    public String getSmMode() {
        return smMode;
    }

    public int getCloseRoamingNotifyStyle() {
        return closeRoamingNotifyStyle;
    }

    public String getConditionPopInterval() {
        return conditionPopInterval;
    }

    public String getNewDoubleCardPlatformWithOldDevId() {
        return newDoubleCardPlatformWithOldDevId;
    }

    public String getSmartPredictConfig() {
        return smartPredictConfig;
    }

    public String getSmartDecisionConfig() {
        return smartDecisionConfig;
    }

    public int getOverseaRptInterval() {
        return overseaRptInterval;
    }

    public int getOverseaUserLabelUpdInterval() {
        return overseaUserLabelUpdInterval;
    }

    public int getOverseaUserActivityPolicyUpdInterval() {
        return overseaUserActivityPolicyUpdInterval;
    }

    public int getOverseaRemoteBuyPopTime() {
        return overseaRemoteBuyPopTime;
    }

    public String getBehaviorLogAllowForOOBE() {
        return behaviorLogAllowForOOBE;
    }

    public String getBehaviorLogForbidForHome() {
        return behaviorLogForbidForHome;
    }

    public int getNotifyMktMsgNumPerDay() {
        return notifyMktMsgNumPerDay;
    }

    public int getNotifyMktMsgInterval() {
        return notifyMktMsgInterval;
    }

    public int getSwitchOffRoamingFun() {
        return switchOffRoamingFun;
    }

    public String getMarketingForbidPLMNs() {
        return marketingForbidPLMNs;
    }

    public String getWeakText() {
        return weakText;
    }

    public int getSignalDetectionCount() {
        return signalDetectionCount;
    }

    public int getSignalDetectionInterval() {
        return signalDetectionInterval;
    }

    public String getSignalCondition() {
        return signalCondition;
    }

    public String getAppClientMulti() {
        return appClientMulti;
    }

    public int getTrafficOverrunPeriod() {
        return trafficOverrunPeriod;
    }

    public int getTrafficOverrunThreshold() {
        return trafficOverrunThreshold;
    }

    public int getSmsChangeProcInterval() {
        return smsChangeProcInterval;
    }

    /**
     * optBoolean also accepts the strings "true" and "false" in any case; any other value gives
     * the default true.
     */
    public boolean isAllowTravelFreeTrial() {
        return allowTravelFreeTrial;
    }

    public long getReportDeviceInfoInterval() {
        return reportDeviceInfoInterval;
    }

    public int getAllowTravelPopups() {
        return allowTravelPopups;
    }

    public String getSpecialFenceToChannel() {
        return specialFenceToChannel;
    }

    public int getShakingFenceDetectPeriod() {
        return shakingFenceDetectPeriod;
    }

    public int getShakingFenceLeaveTimes() {
        return shakingFenceLeaveTimes;
    }

    public int getShakingFenceLongestDuration() {
        return shakingFenceLongestDuration;
    }

    public int getShakingFenceTriggerTimes() {
        return shakingFenceTriggerTimes;
    }

    public int getFenceBayesUpdInervalOnCharge() {
        return fenceBayesUpdInervalOnCharge;
    }

    public int getFenceDownloadRandom() {
        return fenceDownloadRandom;
    }

    public UseHardPolicy getUseHardPolicy() {
        return useHardPolicy;
    }

    public OverseaMarketingPolicy getOverseaMarketingPolicy() {
        return overseaMarketingPolicy;
    }

    public SignalLevel getSignalLevel() {
        return signalLevel;
    }

    public String getCalcRatioOfRSRPandRSSNR() {
        return calcRatioOfRSRPandRSSNR;
    }

    public int getSignalCollectIntervalWhenCloseService() {
        return signalCollectIntervalWhenCloseService;
    }

    public int getSignalCollectIntervalWhenOpenService() {
        return signalCollectIntervalWhenOpenService;
    }

    public int getGpsCollectInterval() {
        return gpsCollectInterval;
    }

    public int getGeoListenIntervalWhenCloseService() {
        return geoListenIntervalWhenCloseService;
    }

    public int getGeoListenIntervalWhenOpenService() {
        return geoListenIntervalWhenOpenService;
    }

    public int getSignalCollectIntervalForDiagnoseLog() {
        return signalCollectIntervalForDiagnoseLog;
    }

    public int getSignalChangeCountForDiagnoseLog() {
        return signalChangeCountForDiagnoseLog;
    }

    /**
     * Raw text of the "overseaMarketingPolicy" entry, the same source getOverseaMarketingPolicy is
     * parsed from; empty when config lacks the key.
     */
    public String getOverseaMarketingPolicyList() {
        return overseaMarketingPolicyList;
    }

    public String getSlaveVSimAbnormalOptimization() {
        return slaveVSimAbnormalOptimization;
    }

    public int getSlaveNoNeedChangeInterval() {
        return slaveNoNeedChangeInterval;
    }

    public String getManualSwitchVSim() {
        return manualSwitchVSim;
    }

    public String getBadStationCheck() {
        return badStationCheck;
    }

    public String getInitialControl() {
        return initialControl;
    }

    public String getOtaPolicy() {
        return otaPolicy;
    }

    /**
     * Returns null on every path, so callers use the getters, not the return value. With a nonzero
     * code it returns before touching any field, so configuration values and needUpdate keep what
     * they held, needUpdate being true on a fresh instance. JSON errors, including a missing
     * required key, surface as VSimException. Fields assigned before the failing key keep their
     * new values.
     */
    @Override
    public JSONObject decode(String body) throws VSimException {

        try {
            JSONObject bodyJsonObject = super.decode(body);
            // check response code
            if (getCode() != 0) {
                return null;
            }

            // Config is decoded before the masters check, so a reply without "masters" still
            // updates every configuration field. optJSONObject gives null when "config" is missing
            // or not an object.
            JSONObject configJsonObject = bodyJsonObject.optJSONObject("config");
            decodeConfig(configJsonObject);

            // parse sim info
            if (!bodyJsonObject.has("masters")) {
                // With no SIM info there is nothing to apply; indicator, imsi and smid keep their
                // earlier values.
                needUpdate = false;
                return null;
            }
            // Reset here because a reused instance may still hold false from an earlier reply.
            needUpdate = true;

            JSONObject jsonObjASOSInfo = bodyJsonObject.getJSONObject("masters");
            // getInt throws when "indicator" is missing or not numeric, and decode rethrows that
            // as VSimException.
            indicator = jsonObjASOSInfo.getInt("indicator");
            // Only indicator 3 reads a new SIM identity. For any other value, for example 1,
            // needUpdate stays true and "imsi" and "smid" are not read at all.
            if (indicator == 3) {
                if (jsonObjASOSInfo.has("imsi")) {
                    imsi = jsonObjASOSInfo.getString("imsi");
                }
                if (jsonObjASOSInfo.has("smid")) {
                    smid = jsonObjASOSInfo.getString("smid");
                }
                // needUpdate turns false only when StringUtils.isEmpty reports both values empty.
                // A key missing from masters keeps the previous value, so a value from an earlier
                // reply on the same instance still counts here.
                if (StringUtils.isEmpty(imsi, true) && StringUtils.isEmpty(smid, true)) {
                    needUpdate = false;
                }
            }

            return null;
        } catch (JSONException ex) {
            throw new VSimException("catch JSONException when create res:");
        } catch (NumberFormatException ex) {
            throw new VSimException("catch NumberFormatException when create res:");
        }
    }

    /**
     * Copies each known key of config into its field in a fixed order. The three show-time keys
     * are required, and so are the two inside "upgradePolicy" when that object is present: getInt
     * throws JSONException for them, leaving the fields read before already assigned. The other
     * keys use opt reads, so a missing or unconvertible value gives the listed default, or 0 or an
     * empty string where no default is given.
     */
    private void decodeConfig(JSONObject configJsonObj) throws JSONException {

        // A reply without config leaves every configuration field as it was, including mccList and
        // superApkList.
        if (null == configJsonObj) {
            return;
        }

        // Required keys: a missing one aborts decoding of the whole reply.
        mgrShowTime = configJsonObj.getInt("mgrShowTime");
        arrivalExecute = configJsonObj.getInt("arrivalExecute");
        mgrEndShowTime = configJsonObj.getInt("mgrEndShowTime");

        // The has check only guards absence; a "mccs" value that is present but not an array still
        // throws.
        if (configJsonObj.has("mccs")) {
            JSONArray jsonArrMcc = configJsonObj.getJSONArray("mccs");
            for (int i = 0; i < jsonArrMcc.length(); i++) {
                mccList.add(jsonArrMcc.getString(i));
            }
        }

        // When "upgradePolicy" is present both inner keys are required. Without it the two fields
        // keep their earlier values, -1 on a fresh instance.
        if (configJsonObj.has("upgradePolicy")) {
            JSONObject jsonObjUpgradePolicy = configJsonObj.getJSONObject("upgradePolicy");
            otaUpgradePolicy = jsonObjUpgradePolicy.getInt("otaUpgradePolicy");
            uiUpgradePolicy = jsonObjUpgradePolicy.getInt("uiUpgradePolicy");
        }

        offlineActivateTimeout = configJsonObj.optInt("offlineActivateTimeout", -1);

        JSONArray flowCtrlPolicyJSONArray = configJsonObj.optJSONArray("flowCtrlPolicy");
        flowControlPolicy = FlowControlPolicy.decode(flowCtrlPolicyJSONArray);

        // decode mgrFlagBeginShowTime
        mgrFlagBeginShowTime = configJsonObj.optInt("mgrFlagBeginShowTime", -1);

        // optString with an empty fallback means NotifyTimePolicy.decode receives an empty string,
        // not null, when the key is absent.
        notifyTimePolicy = NotifyTimePolicy.decode(configJsonObj.optString("promoteNotificationSuppress", ""));

        teeTimeErrThreshold = configJsonObj.optInt("teeTimeErrThreshold", 5);
        teeTimerDeviation = configJsonObj.optInt("teeTimerDeviation", 3600);
        dhConflictRetryPeriod = configJsonObj.optInt("dhConflictRetryPeriod", 0);
        masterWorkTime = configJsonObj.optInt("masterWorkTime", -1);
        failCloseTime = configJsonObj.optInt("failCloseTime", -1);
        smartRecommendConfig = configJsonObj.optString("smartRecommendConfig");
        fastSmartExecute = configJsonObj.optString("fastSmartExecute");
        suppressConcussion = configJsonObj.optString("suppressConcussion");
        posCacheCfg = configJsonObj.optString("posCacheCfg");
        overseaRptInterval = configJsonObj.optInt("overseaRptInterval", 21600);
        overseaUserLabelUpdInterval = configJsonObj.optInt("overseaUserLabelUpdInterval", 43200);
        overseaUserActivityPolicyUpdInterval =
                configJsonObj.optInt("overseaUserActivityPolicyUpdInterval", 43200);
        overseaRemoteBuyPopTime = configJsonObj.optInt("overseaRemoteBuyPopTime", 86400);

        // Entries are added to the existing set as with "mccs", but here a missing or non-array
        // value is skipped instead of throwing.
        JSONArray jsonArraySuperApkList = configJsonObj.optJSONArray("superApkList");
        if (jsonArraySuperApkList != null) {
            for (int i = 0; i < jsonArraySuperApkList.length(); i++) {
                superApkList.add(jsonArraySuperApkList.getString(i));
            }
        }

        applySuperApkForDepartureBefore = configJsonObj.optInt("applySuperApkForDepartureBefore", 0);
        notifyOutOfServiceTime = configJsonObj.optInt("notifyOutOfServiceTime");
        frequentSwitchNotifyInterval = configJsonObj.optInt("frequentSwitchNotifyInterval");

        afterAutoSwitchOffInterval = configJsonObj.optInt("afterAutoSwitchOffInterval");
        showSkytoneOnStatusBar = configJsonObj.optInt("showSkytoneOnStatusBar");
        readUIAgreementTime = configJsonObj.optInt("readUIAgreementTime");
        bdReportUrl = configJsonObj.optString("bdReportUrl");
        stopSkytoneWhenServiceEnd = configJsonObj.optInt("stopSkytoneWhenServiceEnd", 1);
        // optString also returns the text of an array value, so "payTypeList" may arrive either as
        // a JSON array or as a string holding one; both are parsed into a new JSONArray.
        String payTypeList = configJsonObj.optString("payTypeList");
        payTypeArray = TextUtils.isEmpty(payTypeList) ? null : new JSONArray(payTypeList);
        bigDataUpdCycle = configJsonObj.optInt("bigDataUpdCycle", 10800);
        notificationPositionGuidePeriod = configJsonObj.optInt("notificationPositionGuidePeriod", 604800);
        disconnectUnstableTimeout = configJsonObj.optInt("disconnectUnstableTimeout", 6);
        // decodeDnsData is called even when the text is empty, and in that case it changes
        // nothing.
        String dnsConInfo = configJsonObj.optString("dnsResolveConfig");
        decodeDnsData(dnsConInfo);
        appendTrafficTimeLimit = configJsonObj.optInt("appendTrafficTimeLimit", 7200);

        // The value is fetched as text, with "600" when the key is missing, and converted by
        // StringUtils.parseInt with 600 passed as its second argument.
        connectedWifiSpotValidTime = StringUtils.parseInt(
                configJsonObj.optString("connectedWifiSpotValidTime", "600"), 600);

        persistentPolicy = configJsonObj.optString("persistentPolicy");

        configDataDownloadTimeout = configJsonObj.optString("configDataDownloadTimeout");

        smMode = configJsonObj.optString("smsTemplateUpdMode");

        closeRoamingNotifyStyle = configJsonObj.optInt("closeRoamingNotifyStyle", 0);

        conditionPopInterval = configJsonObj.optString("conditionPopInterval");

        newDoubleCardPlatformWithOldDevId = configJsonObj.optString("newDoubleCardPlatformWithOldDevId");
        smartPredictConfig = configJsonObj.optString("smartPredictConfig");
        smartDecisionConfig = configJsonObj.optString("smartDecisionConfig");
        appClientMulti = configJsonObj.optString("app_client_multi_language");
        weakText = configJsonObj.optString("weakText");
        signalCondition = configJsonObj.optString("signalCondition");
        signalDetectionCount = configJsonObj.optInt("signalDetectionCount");
        signalDetectionInterval = configJsonObj.optInt("signalDetectionInterval");
        trafficOverrunPeriod = configJsonObj.optInt("trafficOverrunPeriod", 600);
        trafficOverrunThreshold = configJsonObj.optInt("trafficOverrunThreshold", 204800);

        smsChangeProcInterval = configJsonObj.optInt("smsChangeProcInterval", 3);

        allowTravelFreeTrial = configJsonObj.optBoolean("allowTravelFreeTrial", true);

        reportDeviceInfoInterval = configJsonObj.optLong("reportDeviceInfoInterval", 1296000000L);

        allowTravelPopups = configJsonObj.optInt("allowTravelPopups", 1);

        // There is no fallback here, so a config without this key replaces the field's preset text
        // with an empty string.
        specialFenceToChannel = configJsonObj.optString("specialFenceToChannel");

        shakingFenceDetectPeriod = configJsonObj.optInt("shakingFenceDetectPeriod", 5);

        shakingFenceLeaveTimes = configJsonObj.optInt("shakingFenceLeaveTimes", 3);

        shakingFenceLongestDuration = configJsonObj.optInt("shakingFenceLongestDuration", 240);

        shakingFenceTriggerTimes = configJsonObj.optInt("shakingFenceTriggerTimes", 1);

        // The fallback is a JSON array written as text; the line breaks and tabs are only
        // whitespace inside it.
        behaviorLogAllowForOOBE = configJsonObj.optString("behaviorLogAllowForOOBE",
                "[\"overseas\",\n" +
                "\t\"notify\",\n" +
                "\t\"detail\",\n" +
                "\t\"upgrade\",\n" +
                "\t\"overseascene\",\n" +
                "\t\"service_persist\",\n" +
                "\t\"label\"\n" +
                "]");

        behaviorLogForbidForHome = configJsonObj.optString("behaviorLogForbidForHome",
                "[\"err\",\"account\"]");

        notifyMktMsgNumPerDay = configJsonObj.optInt("notifyMktMsgNumPerDay", 2);

        notifyMktMsgInterval = configJsonObj.optInt("notifyMktMsgInterval", 1);

        switchOffRoamingFun = configJsonObj.optInt("switchOffRoamingFun", 0);
        marketingForbidPLMNs = configJsonObj.optString("marketingForbidPLMNs", "");
        // The same key is read twice: here GsonWrapper maps its text onto OverseaMarketingPolicy,
        // and further down the raw text is kept in overseaMarketingPolicyList.
        overseaMarketingPolicy = GsonWrapper.parseObject(configJsonObj.optString("overseaMarketingPolicy", ""),
                OverseaMarketingPolicy.class);

        // The first two keys spell "when" with a lowercase w, unlike their fields. Lookups are
        // case sensitive, so the server must send exactly these spellings.
        if (configJsonObj.has("signalCollectIntervalwhenCloseService")) {
            signalCollectIntervalWhenCloseService =
                    configJsonObj.optInt("signalCollectIntervalwhenCloseService", 600);
        }

        if (configJsonObj.has("signalCollectIntervalwhenOpenService")) {
            signalCollectIntervalWhenOpenService =
                    configJsonObj.optInt("signalCollectIntervalwhenOpenService", 300);
        }

        if (configJsonObj.has("gpsCollectInterval")) {
            gpsCollectInterval =
                    configJsonObj.optInt("gpsCollectInterval", 600);
        }

        if (configJsonObj.has("geoListenIntervalWhenCloseService")) {
            geoListenIntervalWhenCloseService =
                    configJsonObj.optInt("geoListenIntervalWhenCloseService", 300);
        }

        if (configJsonObj.has("geoListenIntervalWhenOpenService")) {
            geoListenIntervalWhenOpenService =
                    configJsonObj.optInt("geoListenIntervalWhenOpenService", 300);
        }

        fenceBayesUpdInervalOnCharge = configJsonObj.optInt("fenceBayesUpdInervalOnCharge", 6);

        // The JSON key has a capital L, "fenceDownLoadRandom", while the field and its getter do
        // not.
        fenceDownloadRandom = configJsonObj.optInt("fenceDownLoadRandom", 30);

        // No fallback is given, so GsonWrapper receives an empty string when the key is missing.
        useHardPolicy = GsonWrapper.parseObject(configJsonObj.optString("useHardPolicy"), UseHardPolicy.class);

        signalLevel = GsonWrapper.parseObject(configJsonObj.optString("signalLevel", ""), SignalLevel.class);

        // The key spells "of" in lowercase, unlike the field name; only this exact spelling is
        // read.
        calcRatioOfRSRPandRSSNR = configJsonObj.optString("calcRatioofRSRPandRSSNR", "");

        signalCollectIntervalForDiagnoseLog = configJsonObj.optInt("signalCollectIntervalForDiagnoseLog", 300);

        signalChangeCountForDiagnoseLog = configJsonObj.optInt("signalChangeCountForDiagnoseLog", 9);

        overseaMarketingPolicyList = configJsonObj.optString("overseaMarketingPolicy", "");

        slaveVSimAbnormalOptimization = configJsonObj.optString("slaveVSimAbnormalOptimization", "");

        slaveNoNeedChangeInterval = configJsonObj.optInt("slaveNoNeedChangeInterval", 30 * 60);
        manualSwitchVSim = configJsonObj.optString("manualSwitchVSim");
        badStationCheck = configJsonObj.optString("badStationCheck", "");

        initialControl = configJsonObj.optString("initialControl", "");

        otaPolicy = configJsonObj.optString("otaPolicy", "");
    }

    /**
     * Requires an integer "expire" in the object. Text that is not a JSON object, or a missing
     * "expire", throws JSONException, which decode reports as VSimException. On success the
     * rewritten object replaces any earlier dnsConfigInfo.
     */
    private void decodeDnsData(String dnsConInfo) throws JSONException {
        if (!TextUtils.isEmpty(dnsConInfo)) {
            JSONObject dnsJson = new JSONObject(dnsConInfo);

            // Example: an expire of 600 read at time T ms is stored as T + 600000. Multiplying by
            // 1000L makes the product a long, so an expire of 3000000 gives 3000000000 instead of
            // wrapping past the int limit 2147483647.
            int expire = dnsJson.getInt("expire");

            // turn the relative expiry in seconds into an absolute time in milliseconds
            dnsJson.put("expire", System.currentTimeMillis() + (expire * 1000L));
            dnsConfigInfo = dnsJson.toString();
        }

    }

    /**
     * Get API indicator.
     *
     * @return indicator index
     */
    public int getIndicator() {
        return indicator;
    }

    /**
     * Get the Flag of need to update.
     *
     * @return is it necessary to update API
     */
    public boolean isNeedUpdate() {
        return needUpdate;
    }

    /**
     * Get imsi.
     *
     * @return imsi
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * Get smid.
     *
     * @return smid
     */
    public String getParametersRspSmid() {
        // Returns the same smid field as the protected getSmid below.
        return smid;
    }

    /**
     * Get mgrShowTime.
     *
     * @return mgrShowTime
     */
    public int getMgrShowTime() {
        return mgrShowTime;
    }

    /**
     * Get arrivalExecute.
     *
     * @return arrivalExecute
     */
    public int getArrivalExecute() {
        return arrivalExecute;
    }

    /**
     * Set indicator.
     *
     * @param indicator indicator index
     */
    protected void setIndicator(int indicator) {
        // These setters change only their own field; needUpdate is not recomputed until the next
        // decode.
        this.indicator = indicator;
    }

    /**
     * Set imsi.
     *
     * @param imsi imsi
     */
    protected void setImsi(String imsi) {
        this.imsi = imsi;
    }

    protected String getSmid() {
        return smid;
    }

    protected void setSmid(String smid) {
        this.smid = smid;
    }

    /**
     * Get mgrEndShowTime.
     *
     * @return mgrEndShowTime
     */
    public int getMgrEndShowTime() {
        return mgrEndShowTime;
    }

    /**
     * Get mccList.
     *
     * @return mccList
     */
    public Set<String> getMccList() {
        // Returns the live set that decodeConfig keeps adding to, not a copy.
        return mccList;
    }

    /**
     * get ota upgrade policy.
     *
     * @return otaUpgradePolicy
     */
    public int getOtaUpgradePolicy() {
        return otaUpgradePolicy;
    }

    /**
     * get ui upgrade policy.
     *
     * @return uiUpgradePolicy
     */
    public int getUiUpgradePolicy() {
        return uiUpgradePolicy;
    }

    /**
     * Null before any config is decoded; afterwards it holds whatever FlowControlPolicy.decode
     * returned.
     */
    public FlowControlPolicy getFlowControlPolicy() {
        return flowControlPolicy;
    }

    /**
     * get offline activate timeout.
     *
     * @return offlineActivateTimeout
     */
    public int getOfflineActivateTimeout() {
        return offlineActivateTimeout;
    }

    public int getMgrFlagBeginShowTime() {
        return mgrFlagBeginShowTime;
    }

    public int getTeeTimeErrThreshold() {
        return teeTimeErrThreshold;
    }

    public int getTeeTimerDeviation() {
        return teeTimerDeviation;
    }

    public int getMasterWorkTime() {
        return masterWorkTime;
    }

    public int getFailCloseTime() {
        return failCloseTime;
    }

    public int getDhConflictRetryPeriod() {
        return dhConflictRetryPeriod;
    }

    public String getSmartRecommendConfig() {
        return smartRecommendConfig;
    }

    /**
     * Returns the live set, which later decodes keep adding to.
     */
    public Set<String> getSuperApkList() {
        return superApkList;
    }

    public int getApplySuperApkForDepartureBefore() {
        return applySuperApkForDepartureBefore;
    }

    public int getNotifyOutOfServiceTime() {
        return notifyOutOfServiceTime;
    }

    public int getFrequentSwitchNotifyInterval() {
        return frequentSwitchNotifyInterval;
    }

    public int getAfterAutoSwitchOffInterval() {
        return afterAutoSwitchOffInterval;
    }

    public int getShowSkytoneOnStatusBar() {
        return showSkytoneOnStatusBar;
    }

    public int getReadUIAgreementTime() {
        return readUIAgreementTime;
    }

    public String getFastSmartExecute() {
        return fastSmartExecute;
    }

    public String getSuppressConcussion() {
        return suppressConcussion;
    }

    /**
     * An empty string, not null, once a config without "bdReportUrl" is decoded; null only before
     * any config has been read.
     */
    public String getBdReportUrl() {
        return bdReportUrl;
    }

    public String getPosCacheCfg() {
        return posCacheCfg;
    }
}
