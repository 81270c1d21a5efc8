/*
 * Holds the thresholds, cycles and collection switches for outbound trip prediction as one shared
 * object whose fields start at built-in defaults. getCache creates the object on first use and
 * fills it from the stored JSON string. updateConfig applies a new JSON string and then saves it,
 * so the next load in a fresh process sees the same values. restore maps JSON keys onto fields,
 * handing train keys to reStoreTrainData and then air keys to reStoreAirData. Scalar fields fall
 * back to their defaults when a key is absent, while list fields and the SMS policy keep their
 * current value.
 */
package com.huawei.android.vsim.outbound.config;

import com.huawei.android.vsim.outbound.exception.OutBoundException;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能出境的门限配置
 *
 */
@EqualsAndHashCode
@ToString
public final class IntelligentConfig implements Storable {
    private static final String KEY_SP = "smartRecommendConfig";

    /**
     * These are the allowed values of smsReadPolicy, matching the 0/1/2 meanings in its field
     * comment; restore stores whatever integer the JSON holds without comparing it to these.
     */
    public static final int SMS_READ_POLICY_CLOSE = 0;
    public static final int SMS_READ_POLICY_ONLY_ALLOW_ACTIVATE_USER = 1;
    public static final int SMS_READ_POLICY_ONLY_ALLOW_ALL_USER = 2;

    /**
     * These level codes 1 to 3 are plain ints, separate from the float thresholds
     * highOverseaProbability and mediumOverseaProbability that restore reads as fractions.
     */
    public static final int HIGH_OVERSEA_PROBABILITY = 1;
    public static final int MEDIUM_OVERSEA_PROBABILITY = 2;
    public static final int LOWER_OVERSEA_PROBABILITY = 3;

    private static final String TAG = "IntelligentConfig";

    /**
     * getCache creates this object once per process under the class lock and hands the same object
     * to every caller, so updateConfig on it changes what all of them read.
     */
    private static IntelligentConfig INSTANCE;

    /**
     * 普通采集周期
     */
    @Getter
    @Setter
    private int collectGeneralCycle = 15 * 60;

    /**
     * 机场采集周期
     */
    @Getter
    @Setter
    private int collectAirPortCycle = 15 * 60;

    /**
     * 港口采集周期
     */
    @Getter
    @Setter
    private int collectPortCycle = 2 * 60;

    /**
     * 通过机场连接国内网络过期时间
     */
    @Getter
    @Setter
    private int collectAirportExpireTime = 4 * 60 * 60;

    /**
     * 通过港口连接国内网络过期时间
     */
    @Getter
    @Setter
    private int collectPortExpireTime = 60 * 60;

    /**
     * 入住酒店出境率
     */
    @Getter
    @Setter
    private float hotelProbability = 0.6f;

    /**
     * 乘坐飞机出境率
     */
    @Getter
    @Setter
    private float airTicketProbability = 0.75f;

    /**
     * 场景识别(机场或港口)出境率
     */
    @Getter
    @Setter
    private float geoFenceProbability = 0.2f;

    /**
     * 高出境率
     */
    @Getter
    @Setter
    private float highOverseaProbability = 0.8f;

    /**
     * 中出境率
     */
    @Getter
    @Setter
    private float mediumOverseaProbability = 0.5f;

    /**
     * 短信采集策略。
     * 0: 不采集 1: 仅采集vsim用户的短信数据 2: 全部用户都可以采集短信
     */
    @Getter
    @Setter
    private volatile int smsReadPolicy = SMS_READ_POLICY_ONLY_ALLOW_ACTIVATE_USER;

    /**
     * 航班ID相同或飞机降落在相同国家时，压抑过期券的时间。默认12小时
     */
    @Getter
    @Setter
    private int suppressExpCouponTime = 12 * 60 * 60;

    /**
     * 是否使用港口基站上报信息 0:不使用； 1: 使用。
     */
    @Getter
    @Setter
    private int usePortCellID = 1;

    /**
     * 在港口短信定制场景触发后，该短信定制触发抑制时间（期间不提示）, 目前是5天时间
     */
    @Getter
    @Setter
    private int inhibitionTimeForCustomPredication = 432000;

    /**
     * ping包发包缓存个数
     */
    @Getter
    @Setter
    private int cacheCountForLocation = 10;

    /**
     * 定制短信出境率
     */
    @Getter
    @Setter
    private float probabilityOfCustomOversea = 0.8f;

    /**
     * 航班ID相同或飞机降落在相同国家时，压抑过期券的时间。默认24小时
     */
    @Getter
    @Setter
    private int airportSuppressExpCouponTime = 24 * 60 * 60;

    /**
     * 定时调度周期（分钟）.
     */
    @Getter
    @Setter
    private int cycleforMoat = 180;

    /**
     * 护城河时长（秒）.
     */
    @Getter
    @Setter
    private int durationOfMoat = (60 * 60);

    /**
     * 护城河抑制时间（秒）.
     */
    @Getter
    @Setter
    private int inhibitionTimeForMoat = (24 * 60 * 60 * 5);

    /**
     * 护城河抑制次数
     */
    @Getter
    @Setter
    private int inhibitionCountForMoat = 3;

    /**
     * 出港场景（机场或港口）下，判定出境的定位成功次数
     */
    @Getter
    @Setter
    private int exitPortGuardianThreshold = 3;

    /**
     * 非海外位置&到网关距离不合适取消订阅 保护次数值
     */
    @Getter
    @Setter
    private int cancelGuardianMaxCountForLowLevel = 3;

    /**
     * 判定入境港口的定位次数阈值
     */
    @Getter
    @Setter
    private int enterPortThreshold = 3;

    /**
     * 入境离开当前位置最大定位失败次数
     */
    @Getter
    @Setter
    private int enterPortMaxCount = 5;

    /**
     * 离开国内热点连续定位失败判断阈值
     */
    @Getter
    @Setter
    private int exitPortThreshold = 3;

    /**
     * 海外位置区域码范围
     */
    @Getter
    @Setter
    private ArrayList<String> locationRangeArea = new ArrayList<String>() {
        {
            // These entries stay until restore finds a non-empty array for this list; an absent or
            // empty array keeps the current list, unlike scalar fields, which revert to their
            // defaults.
            add("454");
            add("455");
        }
    };

    /**
     * 海外状态扫描BSSID限制（在范围里面选择前N个）
     */
    @Getter
    @Setter
    private int bssidSizeOnOverseascene = 30;

    /**
     * 判定入港口用SDK位置信息采集次数
     */
    @Getter
    @Setter
    private int enterPortCollectCount = cacheCountForLocation;

    /**
     * 海外上报比例总数
     */
    @Getter
    @Setter
    private int locationSamplingRatioOnOversea = 1;

    /**
     * 海外采样比例随机码
     */
    @Getter
    @Setter
    private int locationSamplingRandomCodeOnOversea = 0;

    /**
     * 非海外上报比例总数
     */
    @Getter
    @Setter
    private int locationSamplingRatioOnNextDay = 50;

    /**
     * 非海外采样比例随机码
     */
    @Getter
    @Setter
    private int locationSamplingRandomCodeOnNextday = 3;

    /**
     * 出境分析后，出入境没有配置时，不开启定时器的预测时长(秒)
     */
    @Getter
    @Setter
    private int predictionOpenDuration = 3600;

    /**
     * 是否开启贝叶斯分类算法 0:不开启 1:开启
     */
    @Getter
    @Setter
    private int enableBayesianClassification = 0;

    /**
     * 上报给服务器的定位预测信息不包含的围栏信息的数量
     */
    @Getter
    @Setter
    private int reportPredictionNotIncludeNum = cacheCountForLocation * 2;

    /**
     * PING定位围栏预测计算缓存超时时间
     */
    @Getter
    @Setter
    private long fenceBayesianClassificationTimeout = 259200L;

    /**
     * PING定位用户信誉预测计算缓存超时时间
     */
    @Getter
    @Setter
    private long userBayesianClassificationCacheTimeout = 86400;

    /**
     * 在港口ping定制短信场景触发后，该短信定制触发抑制时间（期间不提示）
     */
    @Getter
    @Setter
    private long inhibitionTimeForPortPredication = 86400L;

    /**
     * 港口出境率列表
     */
    @Getter
    @Setter
    private String overseaProbabilityOnPortFence = "[0.8,1]";

    /**
     * 车次白名单，支持*
     */
    @Getter
    @Setter
    private ArrayList<String> enColTrainNos = new ArrayList<String>() {
        {
            // A lone "*" is the default train whitelist; restore clears the list before adding the
            // configured entries, so a configured array without "*" drops the wildcard.
            add("*");
        }
    };

    /**
     * 是否采集行程单信息
     */
    @Getter
    @Setter
    private int enTrainTktCol = 0;

    /**
     * 行程单采集周期（秒数）
     */
    @Getter
    @Setter
    private long trainTktColDur = (10 * 60 * 60);

    /**
     * 行程单里程限制， 小于点数不上报
     */
    @Getter
    @Setter
    private int trainTktPnts = 8;

    /**
     * 海外列车位置区域码范围
     */
    @Getter
    @Setter
    private ArrayList<String> locAreaTrainTktOversea = new ArrayList<String>() {
        {
            // reStoreTrainData replaces this list only when locAreaTrainTktOversea is a non-empty
            // array; note that the air ticket list further down starts from "*" instead of these
            // two entries.
            add("454");
            add("455");
        }
    };

    /**
     * 海外列车上报比例总数
     */
    @Getter
    @Setter
    private int locRatioTrainTktOversea = 1;

    /**
     * 海外列车采样比例随机码
     */
    @Getter
    @Setter
    private int locRandomTrainTktOversea = 0;

    /**
     * 海外列车上报间隔（秒数）
     */
    @Getter
    @Setter
    private long locRptItvTrainTkt = (60 * 60 * 24);

    /**
     * 航班白名单，支持*
     */
    @Getter
    @Setter
    private ArrayList<String> enColAirlineNos = new ArrayList<String>() {
        {
            // The airline whitelist follows the same replace-only-when-non-empty rule in
            // reStoreAirData, so the "*" default survives any config that omits enColAirlineNos or
            // sends an empty array.
            add("*");
        }
    };

    /**
     * 是否采集飞行信息
     */
    @Getter
    @Setter
    private int enAirTktCol = 0;

    /**
     * 航行前采集启用时长（秒数）
     */
    @Getter
    @Setter
    private long airTktColAdv = (4 * 60 * 60);

    /**
     * 航行期间开启采集时长（秒数）
     */
    @Getter
    @Setter
    private long airTktColDur = (6 * 60 * 60);

    /**
     * 行程单里程限制， 小于点数不上报
     */
    @Getter
    @Setter
    private int airTktPnts = 20;

    /**
     * 海外飞机位置区域码范围
     */
    @Getter
    @Setter
    private ArrayList<String> locAreaAirTktOversea = new ArrayList<String>() {
        {
            // This list differs from the train and airport area lists, which both start with two
            // fixed entries: here the default is the single "*".
            add("*");
        }
    };

    /**
     * 海外飞机上报比例总数
     */
    @Getter
    @Setter
    private int locRatioAirTktOversea = 1;

    /**
     * 海外飞机采样比例随机码
     */
    @Getter
    @Setter
    private int locRandomAirTktOversea = 0;

    /**
     * 海外飞机上报间隔（秒数）
     */
    @Getter
    @Setter
    private long locRptItvAirTkt = (60 * 60 * 24);

    /**
     * 是否采集上飞机及飞机降落信息(第1bit)
     */
    @Getter
    @Setter
    private int enAirportCol = 1;

    /**
     * 飞行点数
     */
    @Getter
    @Setter
    private int enterAirportPnts = 24;

    /**
     * 海外机场位置区域码范围
     */
    @Getter
    @Setter
    private ArrayList<String> locAreaAirportOversea = new ArrayList<String>() {
        {
            // reStoreAirData refills this list from locAreaAirportOversea only when that array is
            // present and non-empty.
            add("454");
            add("455");
        }
    };

    /**
     * 海外机场上报比例总数
     */
    @Getter
    @Setter
    private int locRatioAirportOversea = 1;

    /**
     * 海外机场采样比例随机码
     */
    @Getter
    @Setter
    private int locRandomAirportOversea = 0;

    /**
     * 国内机场上报比例总数
     */
    @Getter
    @Setter
    private int locRatioAirportNxtDay = 1;

    /**
     * 国内机场采样比例随机码
     */
    @Getter
    @Setter
    private int locRandomAirportNxtDay = 0;

    /**
     * 海外机场上报间隔（秒数）
     */
    @Getter
    @Setter
    private long locRptItvAirport = (60 * 60 * 24);

    /**
     * 是否采集上船及离岸信息(第1bit)
     */
    @Getter
    @Setter
    private int enPortCol = 1;

    /**
     * 海外港口上报间隔（秒数）
     */
    @Getter
    @Setter
    private long locRptItvPort = (60 * 60 * 12);

    /**
     * 是否采集BT信息(第1bit)
     */
    @Getter
    @Setter
    private int enBTCol = 1;

    /**
     * 获取当前的配置
     *
     * @return 当前配置
     */
    public synchronized static IntelligentConfig getCache() {
        // Only the first call reads storage; later calls return the cached object without
        // rereading, so a stored string changed elsewhere takes effect only through updateConfig
        // or restore on this object.
        if (INSTANCE == null) {
            INSTANCE = new IntelligentConfig();
            // The fields already hold their defaults at this point, so when the stored text is
            // empty restore returns without changes and the object runs on built-in values.
            INSTANCE.restore(VSimSpManager.getInstance().getSmartRecommendConfig(""));
        }
        return INSTANCE;
    }

    /**
     * 更新配置信息
     *
     * @param config json配置
     */
    public void updateConfig(String config) {
        // Fields change in memory before the string is saved. restore catches JSONException
        // itself, so this method returns normally and still saves the string even when parsing
        // stopped partway.
        restore(config);
        VSimSpManager.getInstance().setSmartRecommendConfig(config);
    }

    @Override
    public String store() {
        throw new OutBoundException("unimplemented exception");
    }

    @Override
    public void restore(String data) {
        // Empty input leaves every field untouched, including the lists and the SMS policy.
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                // Each optInt or optLong call falls back to the same literal as the field
                // initializer when the key is missing or not numeric. A config that omits a key
                // therefore resets that field rather than keeping an earlier value. Example:
                // restoring {"collect_port_cycle":60} and then {} leaves collectPortCycle at 2*60
                // = 120, not 60.
                collectGeneralCycle = jsonObj.optInt("collect_general_cycle", 15 * 60);
                collectAirPortCycle = jsonObj.optInt("collect_airport_cycle", 15 * 60);
                collectPortCycle = jsonObj.optInt("collect_port_cycle", 2 * 60);
                collectAirportExpireTime = jsonObj.optInt("collect_airport_expire_time", 4 * 60 * 60);
                collectPortExpireTime = jsonObj.optInt("collect_port_expire_time", 60 * 60);
                // Floats are read as text through optString and converted by
                // StringUtils.parseFloat, which is given the default; a JSON number such as 0.7 is
                // first turned into its text form by optString.
                hotelProbability = StringUtils.parseFloat(jsonObj.optString("hotel_probability"), 0.6f);
                airTicketProbability = StringUtils.parseFloat(jsonObj.optString("airticket_probability"), 0.75f);
                geoFenceProbability = StringUtils.parseFloat(jsonObj.optString("geofence_probability"), 0.2f);
                highOverseaProbability = StringUtils.parseFloat(jsonObj.optString("high_oversea_probability"), 0.8f);
                mediumOverseaProbability = StringUtils.parseFloat(jsonObj.optString("medium_oversea_probability"), 0.5f);
                // Unlike the other scalars, the SMS policy keeps its current value when the key is
                // absent. getInt throws JSONException for a value it cannot convert, which jumps
                // to the catch: fields assigned above are already updated, and every field below
                // keeps its previous value.
                if (jsonObj.has("sms_read_policy")) {
                    int lastSmsReadPlicy = smsReadPolicy;
                    smsReadPolicy = jsonObj.getInt("sms_read_policy");
                    // The event is sent only on an actual change, so repeating the same policy
                    // dispatches nothing. The first load in getCache compares against the built-in
                    // policy 1.
                    if (smsReadPolicy != lastSmsReadPlicy) {
                        //发送 短信采集策略有变化 的事件。
                        Dispatcher.instance().send(44, null);
                    }
                }
                suppressExpCouponTime = jsonObj.optInt("suppressExpCouponTime", 12 * 60 * 60);
                usePortCellID = jsonObj.optInt("usePortCellID", 1);
                inhibitionTimeForCustomPredication = jsonObj.optInt(
                        "inhibitionTimeForCustomPredication", 432000);
                cacheCountForLocation = jsonObj.optInt("cacheCountForLocation", 10);
                probabilityOfCustomOversea = StringUtils.parseFloat(
                        jsonObj.optString("probabilityOfCustomOversea"), 0.8f);
                airportSuppressExpCouponTime = jsonObj.optInt("airportSuppressExpCouponTime", 24 * 60 * 60);
                cycleforMoat = jsonObj.optInt("cycleforMoat", 180);
                durationOfMoat = jsonObj.optInt("durationOfMoat", (60 * 60));
                inhibitionTimeForMoat = jsonObj.optInt("inhibitionTimeForMoat", (24 * 60 * 60 * 5));
                inhibitionCountForMoat = jsonObj.optInt("inhibitionCountForMoat", 3);
                exitPortGuardianThreshold = jsonObj.optInt("exitPortGuardianThreshold", 3);
                cancelGuardianMaxCountForLowLevel = jsonObj.optInt("cancelGuardianMaxCountForLowLevel", 3);
                enterPortThreshold = jsonObj.optInt("enterPortThreshold", 3);
                enterPortMaxCount = jsonObj.optInt("enterPortMaxCount", 5);
                exitPortThreshold = jsonObj.optInt("exitPortThreshold", 3);
                // The key read here is locationRangeAreaOnOverseascene, not the field name.
                // Clearing before the loop makes the new array replace the list rather than extend
                // it.
                JSONArray range = jsonObj.optJSONArray("locationRangeAreaOnOverseascene");
                if (range != null && range.length() > 0) {
                    locationRangeArea.clear();
                    for (int i = 0; i < range.length(); i++) {
                        locationRangeArea.add(range.getString(i));
                    }
                }
                bssidSizeOnOverseascene = jsonObj.optInt("bssidSizeOnOverseascene", 30);
                // The fallback is the literal 10, not the cacheCountForLocation just read. With
                // {"cacheCountForLocation":15} and no enterPortCollectCount key, this field
                // becomes 10; the field initializer only copied the 10 that cacheCountForLocation
                // held at construction.
                enterPortCollectCount = jsonObj.optInt("enterPortCollectCount", 10);
                locationSamplingRatioOnOversea = jsonObj.optInt("locationSamplingRatioOnOversea", 1);
                locationSamplingRandomCodeOnOversea = jsonObj.optInt("locationSamplingRandomCodeOnOversea", 0);
                locationSamplingRatioOnNextDay = jsonObj.optInt("locationSamplingRatioOnNextDay", 50);
                locationSamplingRandomCodeOnNextday = jsonObj.optInt("locationSamplingRandomCodeOnNextday", 3);
                inhibitionTimeForPortPredication = jsonObj.optLong("inhibitionTimeForPortPredication", 86400L);
                // The JSON key is enableBernoulliNaiveBayesClassification rather than the field
                // name, so a config must use that key to turn the flag on.
                enableBayesianClassification = jsonObj.optInt("enableBernoulliNaiveBayesClassification", 0);
                // As with enterPortCollectCount, the fallback 20 equals twice the default
                // cacheCountForLocation but does not follow a restored value of it.
                reportPredictionNotIncludeNum = jsonObj.optInt("reportPredictionNotIncludeNum", 20);
                fenceBayesianClassificationTimeout = jsonObj.optLong("fenceBayesianClassificationTimeout", 259200L);
                userBayesianClassificationCacheTimeout = jsonObj.optLong("userBayesianClassificationCacheTimeout",
                        86400L);
                // This value is kept as the raw text of a JSON array; restore neither parses nor
                // checks the numbers inside it.
                overseaProbabilityOnPortFence = jsonObj.optString("overseaProbabilityOnPortFence", "[0.8,1]");
                predictionOpenDuration = jsonObj.optInt("predictionOpenDuration", 3600);
                // Train keys are read before air keys. An exception thrown in reStoreTrainData
                // skips every air field, and those fields keep their earlier values.
                reStoreTrainData(jsonObj);
                reStoreAirData(jsonObj);
            } catch (JSONException e) {
                // The error-level line carries no detail; the exception message goes only to the
                // debug log.
                LogX.e(TAG, "Restore to JSONObject failed for JSONException: ");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
        }
    }

    /**
     * The same rules apply as in restore. Scalars revert to defaults when their keys are missing,
     * the two lists are replaced only by non-empty arrays, and any JSONException propagates to
     * restore's catch.
     */
    private void reStoreTrainData(JSONObject jsonObj) throws JSONException {
        JSONArray range = jsonObj.optJSONArray("enColTrainNos");
        if (range != null && range.length() > 0) {
            enColTrainNos.clear();
            for (int i = 0; i < range.length(); i++) {
                enColTrainNos.add(range.getString(i));
            }
        }
        // enTrainTktCol and enAirTktCol default to 0, while enAirportCol, enPortCol and enBTCol
        // default to 1, so a config that omits all switch keys yields that mix.
        enTrainTktCol = jsonObj.optInt("enTrainTktCol", 0);
        // Durations here are in seconds: 10*60*60 = 36000. restore stores each duration as given,
        // with no range check.
        trainTktColDur = jsonObj.optLong("trainTktColDur", (10 * 60 * 60));
        trainTktPnts = jsonObj.optInt("trainTktPnts", 8);
        range = jsonObj.optJSONArray("locAreaTrainTktOversea");
        if (range != null && range.length() > 0) {
            locAreaTrainTktOversea.clear();
            for (int i = 0; i < range.length(); i++) {
                locAreaTrainTktOversea.add(range.getString(i));
            }
        }
        locRatioTrainTktOversea = jsonObj.optInt("locRatioTrainTktOversea", 1);
        locRandomTrainTktOversea = jsonObj.optInt("locRandomTrainTktOversea", 0);
        locRptItvTrainTkt = jsonObj.optLong("locRptItvTrainTkt", (60 * 60 * 24));
    }

    /**
     * This method covers air ticket, airport, port and BT keys. It runs after reStoreTrainData, so
     * train fields are already updated if this method throws.
     */
    private void reStoreAirData(JSONObject jsonObj) throws JSONException {
        JSONArray range = jsonObj.optJSONArray("enColAirlineNos");
        if (range != null && range.length() > 0) {
            enColAirlineNos.clear();
            for (int i = 0; i < range.length(); i++) {
                enColAirlineNos.add(range.getString(i));
            }
        }
        enAirTktCol = jsonObj.optInt("enAirTktCol", 0);
        // airTktColAdv defaults to 4*60*60 = 14400 seconds and airTktColDur to 6*60*60 = 21600
        // seconds; each falls back to its default independently when its key is missing.
        airTktColAdv = jsonObj.optLong("airTktColAdv", (4 * 60 * 60));
        airTktColDur = jsonObj.optLong("airTktColDur", (6 * 60 * 60));
        airTktPnts = jsonObj.optInt("airTktPnts", 20);
        range = jsonObj.optJSONArray("locAreaAirTktOversea");
        if (range != null && range.length() > 0) {
            locAreaAirTktOversea.clear();
            for (int i = 0; i < range.length(); i++) {
                locAreaAirTktOversea.add(range.getString(i));
            }
        }
        locRatioAirTktOversea = jsonObj.optInt("locRatioAirTktOversea", 1);
        locRandomAirTktOversea = jsonObj.optInt("locRandomAirTktOversea", 0);
        locRptItvAirTkt = jsonObj.optLong("locRptItvAirTkt", (60 * 60 * 24));
        // The field comments describe these switches by their first bit, but restore copies the
        // whole integer without masking, and a missing key sets it back to 1.
        enAirportCol = jsonObj.optInt("enAirportCol", 1);
        enterAirportPnts = jsonObj.optInt("enterAirportPnts", 24);
        range = jsonObj.optJSONArray("locAreaAirportOversea");
        if (range != null && range.length() > 0) {
            locAreaAirportOversea.clear();
            for (int i = 0; i < range.length(); i++) {
                locAreaAirportOversea.add(range.getString(i));
            }
        }
        locRatioAirportOversea = jsonObj.optInt("locRatioAirportOversea", 1);
        locRandomAirportOversea = jsonObj.optInt("locRandomAirportOversea", 0);
        // The domestic airport ratio and random code have their own keys. They keep defaults of 1
        // and 0 even when the overseas pair is configured differently.
        locRatioAirportNxtDay = jsonObj.optInt("locRatioAirportNxtDay", 1);
        locRandomAirportNxtDay = jsonObj.optInt("locRandomAirportNxtDay", 0);
        // Report intervals are in seconds: 60*60*24 = 86400 for airports, while ports below use
        // 60*60*12 = 43200.
        locRptItvAirport = jsonObj.optLong("locRptItvAirport", (60 * 60 * 24));
        enPortCol = jsonObj.optInt("enPortCol", 1);
        locRptItvPort = jsonObj.optLong("locRptItvPort", (60 * 60 * 12));
        enBTCol = jsonObj.optInt("enBTCol", 1);
    }
}
