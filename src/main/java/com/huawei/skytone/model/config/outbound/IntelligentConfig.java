/*
 * Holds outbound-travel tuning values, each starting from the default in its field initializer. It
 * covers collection cycles, scene probabilities, coupon suppression times, port and moat
 * thresholds, sampling rates, and collection switches for train tickets, flights, airports, ports
 * and Bluetooth. Gson maps fields marked @SerializedName to that JSON key and the other fields to
 * their own Java name under default naming. Callers read through plain getters, change single
 * values through setters, and refresh a whole instance in place with copy. copy moves every
 * instance field declared here and refills the list fields by content, so this object keeps its
 * own list instances. No method checks ranges, so any int, float or list a source provides is
 * stored as given.
 */
package com.huawei.skytone.model.config.outbound;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.ArrayList;

/**
 * 服务器下发的智能配置
 *
 */
@Keep
@Configurable(name = "IntelligentConfig")
public final class IntelligentConfig extends AbstractConfigurable {

    private static final String TAG = "IntelligentConfig";
    /**
     * 短信读取策略：关闭
     */
    public static final int SMS_READ_POLICY_CLOSE = 0;
    /**
     * 短信读取策略：仅允许激活用户
     */
    public static final int SMS_READ_POLICY_ONLY_ALLOW_ACTIVATE_USER = 1;
    /**
     * 短信读取策略：允许所有用户
     */
    public static final int SMS_READ_POLICY_ONLY_ALLOW_ALL_USER = 2;

    // 出境概率等级
    public static final int HIGH_OVERSEA_PROBABILITY = 1; // 高概率出境
    /**
     * The three level codes run from 1 (high) to 3 (low), so a smaller code means a likelier
     * departure. Only the two float thresholds highOverseaProbability and mediumOverseaProbability
     * are stored below, and nothing in this class compares an index against them or picks one of
     * these codes.
     */
    public static final int MEDIUM_OVERSEA_PROBABILITY = 2; // 中概率出境
    public static final int LOWER_OVERSEA_PROBABILITY = 3; // 低概率出境


    /**
     * These keys are the JSON names Gson reads and writes. A field can be renamed freely, but
     * changing a key means a value sent under the old key is no longer read into that field.
     * Defaults: the general and airport cycles are both 900, and the port cycle is 2 * 60 = 120.
     */
    @SerializedName("collect_general_cycle")
    private int collectGeneralCycle = 900;//通用基站收集周期
    @SerializedName("collect_airport_cycle")
    private int collectAirportCycle = 900;//机场收集周期
    @SerializedName("collect_port_cycle")
    private int collectPortCycle = 2 * 60;//口岸收集周期
    /**
     * The expiry defaults evaluate to 4 * 60 * 60 = 14400 for airports and 60 * 60 = 3600 for
     * ports. The products are int constants folded at compile time and are far from overflow.
     */
    @SerializedName("collect_airport_expire_time")
    private int collectAirportExpireTime = 4 * 60 * 60;//机场基站收集失效时间
    @SerializedName("collect_port_expire_time")
    private int collectPortExpireTime = 60 * 60;//口岸基站收集失效时间

    /**
     * Entry probabilities are plain floats with no clamping, so a setter or the JSON source can
     * store negatives or values above 1. Geofence has the lowest default of the three scene
     * values: 0.2, against 0.6 for hotel and 0.75 for air ticket.
     */
    @SerializedName("hotel_probability")
    private float hotelProbability = 0.6f;//酒店场景的进入概率
    @SerializedName("airticket_probability")
    private float airTicketProbability = 0.75f;//机票场景进入概率
    @SerializedName("geofence_probability")
    private float geoFenceProbability = 0.2f;


    /**
     * Default thresholds are 0.8 for high and 0.5 for medium. Nothing here keeps high above
     * medium, so a source that sends them reversed is stored as sent.
     */
    @SerializedName("high_oversea_probability")
    private float highOverseaProbability = 0.8f;//高概率出境指数阈值
    @SerializedName("medium_oversea_probability")
    private float mediumOverseaProbability = 0.5f;//中概率出境指数阈值
    /**
     * This is the only volatile field. A write from setSmsReadPolicy or copy on one thread is seen
     * by the next getSmsReadPolicy on another, which the other fields do not guarantee. Any int is
     * accepted, and values outside the three SMS_READ_POLICY_* codes (0, 1, 2) are kept as given.
     */
    @SerializedName("sms_read_policy")
    private volatile int smsReadPolicy = SMS_READ_POLICY_ONLY_ALLOW_ACTIVATE_USER;//短信读取策略，默认仅允许激活用户
    private int suppressExpCouponTime = 12 * 60 * 60;//同一套餐优惠券领取抑制时间
    private int usePortCellID = 1;//使用出入境运营商基站进场，默认采用
    /**
     * 432000 is 5 × 86400, which matches the noted five days when counted in seconds.
     * inhibitionTimeForMoat below uses the same number.
     */
    private int inhibitionTimeForCustomPredication = 432000;//自定义场景出境预测领券抑制时间，默认5天
    private int cacheCountForLocation = 10;//位置缓存的最大个数
    private float probabilityOfCustomOversea = 0.8f;//自定义场景出境预测概率
    private int airportSuppressExpCouponTime = 24 * 60 * 60;//机场场景同一套餐优惠券领取抑制时间
    /**
     * Moat defaults give a 3 * 60 = 180 cycle inside a 60 * 60 = 3600 window, which is 20 cycles
     * per window when both use the same unit.
     */
    private int cycleforMoat = 3 * 60;//防护壕中进入预测周期
    private int durationOfMoat = 60 * 60;//防护壕进入预测持续时间
    private int inhibitionTimeForMoat = 432000;//防护壕预测领券抑制时间，默认5天
    private int inhibitionCountForMoat = 3;//防护壕预测抑制次数，默认3
    /**
     * These counters are plain ints. Nothing checks that enterPortThreshold stays below
     * enterPortMaxCount (defaults 3 and 5) or that any of them is positive.
     */
    private int exitPortGuardianThreshold = 3;//出口岸守护阈值，默认3
    private int cancelGuardianMaxCountForLowLevel = 3;// 低等级下取消守护的最大次数，默认3
    private int enterPortThreshold = 3;//进入口岸阈值，默认3
    private int enterPortMaxCount = 5;//进入口岸最大次数，默认5
    private int exitPortThreshold = 3;//退出口岸阈值，默认3
    /**
     * Gson reads this list under locationRangeAreaOnOverseascene, not the field name. The default
     * uses double-brace initialization, an anonymous ArrayList subclass filled in its instance
     * initializer. Each new instance therefore gets its own list, which copy later refills in
     * place rather than replacing.
     */
    @SerializedName("locationRangeAreaOnOverseascene")
    private ArrayList<String> locationRangeArea = new ArrayList<String>(){{
        add("454");// 香港
        add("455");// 澳门
    }};
    private int bssidSizeOnOverseascene = 30;//出入境场景BSSID个数上限
    private int enterPortCollectCount = 10;//进入口岸采集次数，默认10
    /**
     * The same-day pair defaults to ratio 1 with code 0, and the next-day pair to ratio 50 with
     * code 3. This class only stores the pairs and applies no sampling itself.
     */
    private int locationSamplingRatioOnOversea = 1;//出入境场景当天的数据上报率
    private int locationSamplingRandomCodeOnOversea = 0;//出入境场景当天的采样随机码
    private int locationSamplingRatioOnNextDay = 50;// 出入境场景次日的数据上报率
    private int locationSamplingRandomCodeOnNextday = 3;// 出入境场景次日的采样随机码
    private int predictionOpenDuration = 60 * 60;// 预测开启持续时间，单位：秒
    /**
     * The JSON key is enableBernoulliNaiveBayesClassification while the field and its accessors
     * use the shorter name, so only the key must match the source. Any int is stored, so a value
     * other than 0 or 1 is kept as sent.
     */
    @SerializedName("enableBernoulliNaiveBayesClassification")
    private int enableBayesianClassification= 0;// 贝叶斯预测开关，值为1则打开，值为0则关闭，默认关闭 int
    private int reportPredictionNotIncludeNum = 20;// 预测上报不包含的个数
    /**
     * 259200 is 3 × 86400, so the fence cache default is three times the per-user default of
     * 86400. Both are long, like inhibitionTimeForPortPredication, while most timing fields above
     * are int.
     */
    private long fenceBayesianClassificationTimeout = 259200; // 批量围栏的贝叶斯预测缓存时间
    private long userBayesianClassificationCacheTimeout = 86400;// 当前用户贝叶斯预测缓存时间
    private long inhibitionTimeForPortPredication = 86400; // 口岸预测抑制时间
    private ArrayList<Float> overseaProbabilityOnPortFence = new ArrayList<Float>() {{
        add(0.8f);// 口岸围栏出境概率取值
        add(1.0f);// 口岸围栏出境概率取值
    }};

    // 火车票服务配置
    private ArrayList<String> enColTrainNos = new ArrayList<String>() {{
        add("*");// 开启火车票服务的车次,"*"表示开启所有车次
    }};
    /**
     * Train-ticket and flight collection default to 0, while enAirportCol, enPortCol and enBTCol
     * default to 1. All are ints rather than booleans, so a JSON true or false cannot be read into
     * them.
     */
    private int enTrainTktCol = 0;// 火车票出境采集数据总开关
    /**
     * 10 * 60 * 60 = 36000 is computed in int arithmetic and then widened to long. It is well
     * inside int range, so no overflow occurs.
     */
    private long trainTktColDur = 10 * 60 * 60; //火车票场景的日志采集持续时长
    private int trainTktPnts = 8; // 火车票场景的实时定位采集数据点个数
    private ArrayList<String> locAreaTrainTktOversea = new ArrayList<String>() {{
        add("454");// 适用于该场景的区域码，香港
        add("455");// 适用于该场景的区域码，澳门
    }};
    private int locRatioTrainTktOversea = 1;// 上报率
    private int locRandomTrainTktOversea = 0; // 随机码
    /**
     * The train, flight and airport report intervals all default to 24 * 60 * 60 = 86400.
     * locRptItvPort further down is half of that, at 12 * 60 * 60 = 43200.
     */
    private long locRptItvTrainTkt = 24 * 60 * 60; // 实时定位信息上报时间间隔


    // 航班服务配置
    private ArrayList<String> enColAirlineNos = new ArrayList<String>() {{
        add("*"); // 表示开启所有航空公司
    }};
    private int enAirTktCol = 0; // 开关，用于控制数据采集打开与关闭
    /**
     * The defaults are 4 * 60 * 60 = 14400 of lead and 6 * 60 * 60 = 21600 of collection, so the
     * collection span is one and a half times the lead.
     */
    private long airTktColAdv = 4 * 60 * 60; // 航班时间为基准的提前采集时长
    private long airTktColDur = 6 * 60 * 60; // 航班时间为基准的数据采集持续时长
    private int airTktPnts = 20; // 数据采集点个数
    /**
     * Unlike the train-ticket and airport area lists, which start with two fixed codes, this one
     * defaults to the single wildcard entry.
     */
    private ArrayList<String> locAreaAirTktOversea = new ArrayList<String>() {{
        add("*");// 适用于该场景的区域码，*表示全开
    }};
    private int locRatioAirTktOversea = 1; // 上报率
    private int locRandomAirTktOversea = 0; // 随机码
    private long locRptItvAirTkt = 24 * 60 * 60; // 实时定位信息上报时间间隔


    // 机场精准服务 - 机场围栏
    private int enAirportCol = 1; // 开关，用于控制机场围栏配置打开与关闭
    /**
     * The point counts default to 24 here, against 20 for flights and 8 for train tickets. None of
     * them is bounded.
     */
    private int enterAirportPnts = 24; // 数据采集点个数
    private ArrayList<String> locAreaAirportOversea = new ArrayList<String>() {{
        add("454"); // 适用于该场景的区域码，454 香港、455 澳门
        add("455"); // 适用于该场景的区域码，454 香港、455 澳门
    }};
    private int locRatioAirportOversea = 1; // 当天上报率
    private int locRandomAirportOversea = 0; // 当天随机码
    /**
     * Both airport pairs default to ratio 1 and code 0. This differs from the general location
     * pair above, whose next-day ratio is 50.
     */
    private int locRatioAirportNxtDay = 1; // 次日上报率
    private int locRandomAirportNxtDay = 0; // 次日随机码
    private long locRptItvAirport = 24 * 60 * 60; // 实时定位信息上报时间间隔

    // 出入境场景数据采集配置
    private int enPortCol = 1; // 开关，用于控制出入境场景数据采集打开与关闭
    /**
     * The port and Bluetooth switches sit apart from the airport group but follow the same int
     * on/off form with default 1.
     */
    private long locRptItvPort = 12 * 60 * 60; // 实时定位信息上报时间间隔

    // 出入境场景蓝牙信息采集配置
    private int enBTCol = 1;


    /**
     * Setters store the argument directly, with no range check and no synchronization. Apart from
     * smsReadPolicy, a value written on one thread has no guaranteed visibility on another.
     */
    public void setCollectGeneralCycle(int collectGeneralCycle) {
        this.collectGeneralCycle = collectGeneralCycle;
    }

    /**
     * The method spells AirPort while the field and its JSON key spell airport. Both refer to the
     * same value, which getCollectAirPortCycle reads back.
     */
    public void setCollectAirPortCycle(int collectAirportCycle) {
        this.collectAirportCycle = collectAirportCycle;
    }

    public void setCollectPortCycle(int collectPortCycle) {
        this.collectPortCycle = collectPortCycle;
    }

    public void setCollectAirportExpireTime(int collectAirportExpireTime) {
        this.collectAirportExpireTime = collectAirportExpireTime;
    }

    public void setCollectPortExpireTime(int collectPortExpireTime) {
        this.collectPortExpireTime = collectPortExpireTime;
    }

    public void setHotelProbability(float hotelProbability) {
        this.hotelProbability = hotelProbability;
    }

    public void setAirTicketProbability(float airTicketProbability) {
        this.airTicketProbability = airTicketProbability;
    }

    public void setGeoFenceProbability(float geoFenceProbability) {
        this.geoFenceProbability = geoFenceProbability;
    }

    public void setHighOverseaProbability(float highOverseaProbability) {
        this.highOverseaProbability = highOverseaProbability;
    }

    public void setMediumOverseaProbability(float mediumOverseaProbability) {
        this.mediumOverseaProbability = mediumOverseaProbability;
    }

    /**
     * The argument is not limited to SMS_READ_POLICY_CLOSE,
     * SMS_READ_POLICY_ONLY_ALLOW_ACTIVATE_USER or SMS_READ_POLICY_ONLY_ALLOW_ALL_USER. A later
     * copy overwrites it with the source's value.
     */
    public void setSmsReadPolicy(int smsReadPolicy) {
        this.smsReadPolicy = smsReadPolicy;
    }

    public void setSuppressExpCouponTime(int suppressExpCouponTime) {
        this.suppressExpCouponTime = suppressExpCouponTime;
    }

    public void setUsePortCellID(int usePortCellID) {
        this.usePortCellID = usePortCellID;
    }

    public void setInhibitionTimeForCustomPredication(int inhibitionTimeForCustomPredication) {
        this.inhibitionTimeForCustomPredication = inhibitionTimeForCustomPredication;
    }

    public void setCacheCountForLocation(int cacheCountForLocation) {
        this.cacheCountForLocation = cacheCountForLocation;
    }

    public void setProbabilityOfCustomOversea(float probabilityOfCustomOversea) {
        this.probabilityOfCustomOversea = probabilityOfCustomOversea;
    }

    public void setAirportSuppressExpCouponTime(int airportSuppressExpCouponTime) {
        this.airportSuppressExpCouponTime = airportSuppressExpCouponTime;
    }

    public void setCycleforMoat(int cycleforMoat) {
        this.cycleforMoat = cycleforMoat;
    }

    public void setDurationOfMoat(int durationOfMoat) {
        this.durationOfMoat = durationOfMoat;
    }

    public void setInhibitionTimeForMoat(int inhibitionTimeForMoat) {
        this.inhibitionTimeForMoat = inhibitionTimeForMoat;
    }

    public void setInhibitionCountForMoat(int inhibitionCountForMoat) {
        this.inhibitionCountForMoat = inhibitionCountForMoat;
    }

    public void setExitPortGuardianThreshold(int exitPortGuardianThreshold) {
        this.exitPortGuardianThreshold = exitPortGuardianThreshold;
    }

    public void setCancelGuardianMaxCountForLowLevel(int cancelGuardianMaxCountForLowLevel) {
        this.cancelGuardianMaxCountForLowLevel = cancelGuardianMaxCountForLowLevel;
    }

    public void setEnterPortThreshold(int enterPortThreshold) {
        this.enterPortThreshold = enterPortThreshold;
    }

    public void setEnterPortMaxCount(int enterPortMaxCount) {
        this.enterPortMaxCount = enterPortMaxCount;
    }

    public void setExitPortThreshold(int exitPortThreshold) {
        this.exitPortThreshold = exitPortThreshold;
    }

    /**
     * The caller's list itself is kept, not a copy, so later edits by the caller show up here. A
     * later copy clears and refills that same list, which also changes what the caller sees. A
     * null argument is stored and makes the next copy throw NullPointerException at clear.
     */
    public void setLocationRangeArea(ArrayList<String> locationRangeArea) {
        this.locationRangeArea = locationRangeArea;
    }

    public void setBssidSizeOnOverseascene(int bssidSizeOnOverseascene) {
        this.bssidSizeOnOverseascene = bssidSizeOnOverseascene;
    }

    public void setEnterPortCollectCount(int enterPortCollectCount) {
        this.enterPortCollectCount = enterPortCollectCount;
    }

    public void setLocationSamplingRatioOnOversea(int locationSamplingRatioOnOversea) {
        this.locationSamplingRatioOnOversea = locationSamplingRatioOnOversea;
    }

    public void setLocationSamplingRandomCodeOnOversea(int locationSamplingRandomCodeOnOversea) {
        this.locationSamplingRandomCodeOnOversea = locationSamplingRandomCodeOnOversea;
    }

    public void setLocationSamplingRatioOnNextDay(int locationSamplingRatioOnNextDay) {
        this.locationSamplingRatioOnNextDay = locationSamplingRatioOnNextDay;
    }

    public void setLocationSamplingRandomCodeOnNextday(int locationSamplingRandomCodeOnNextday) {
        this.locationSamplingRandomCodeOnNextday = locationSamplingRandomCodeOnNextday;
    }

    public void setPredictionOpenDuration(int predictionOpenDuration) {
        this.predictionOpenDuration = predictionOpenDuration;
    }

    public void setEnableBayesianClassification(int enableBayesianClassification) {
        this.enableBayesianClassification = enableBayesianClassification;
    }

    public void setReportPredictionNotIncludeNum(int reportPredictionNotIncludeNum) {
        this.reportPredictionNotIncludeNum = reportPredictionNotIncludeNum;
    }

    public void setFenceBayesianClassificationTimeout(long fenceBayesianClassificationTimeout) {
        this.fenceBayesianClassificationTimeout = fenceBayesianClassificationTimeout;
    }

    public void setUserBayesianClassificationCacheTimeout(long userBayesianClassificationCacheTimeout) {
        this.userBayesianClassificationCacheTimeout = userBayesianClassificationCacheTimeout;
    }

    public void setInhibitionTimeForPortPredication(long inhibitionTimeForPortPredication) {
        this.inhibitionTimeForPortPredication = inhibitionTimeForPortPredication;
    }

    /**
     * The list is kept by reference, as in setLocationRangeArea. getOverseaProbabilityOnPortFence
     * returns it, and copy refills it in place.
     */
    public void setOverseaProbabilityOnPortFence(ArrayList<Float> overseaProbabilityOnPortFence) {
        this.overseaProbabilityOnPortFence = overseaProbabilityOnPortFence;
    }

    /**
     * The list is kept by reference. Passing an empty list leaves no entries at all, because the
     * wildcard default is not restored anywhere in this class.
     */
    public void setEnColTrainNos(ArrayList<String> enColTrainNos) {
        this.enColTrainNos = enColTrainNos;
    }

    public void setEnTrainTktCol(int enTrainTktCol) {
        this.enTrainTktCol = enTrainTktCol;
    }

    public void setTrainTktColDur(long trainTktColDur) {
        this.trainTktColDur = trainTktColDur;
    }

    public void setTrainTktPnts(int trainTktPnts) {
        this.trainTktPnts = trainTktPnts;
    }

    public void setLocAreaTrainTktOversea(ArrayList<String> locAreaTrainTktOversea) {
        this.locAreaTrainTktOversea = locAreaTrainTktOversea;
    }

    public void setLocRatioTrainTktOversea(int locRatioTrainTktOversea) {
        this.locRatioTrainTktOversea = locRatioTrainTktOversea;
    }

    public void setLocRandomTrainTktOversea(int locRandomTrainTktOversea) {
        this.locRandomTrainTktOversea = locRandomTrainTktOversea;
    }

    public void setLocRptItvTrainTkt(long locRptItvTrainTkt) {
        this.locRptItvTrainTkt = locRptItvTrainTkt;
    }

    /**
     * The list is kept by reference, so a caller that keeps and edits the same list changes the
     * airline numbers stored here.
     */
    public void setEnColAirlineNos(ArrayList<String> enColAirlineNos) {
        this.enColAirlineNos = enColAirlineNos;
    }

    public void setEnAirTktCol(int enAirTktCol) {
        this.enAirTktCol = enAirTktCol;
    }

    public void setAirTktColAdv(long airTktColAdv) {
        this.airTktColAdv = airTktColAdv;
    }

    public void setAirTktColDur(long airTktColDur) {
        this.airTktColDur = airTktColDur;
    }

    public void setAirTktPnts(int airTktPnts) {
        this.airTktPnts = airTktPnts;
    }

    public void setLocAreaAirTktOversea(ArrayList<String> locAreaAirTktOversea) {
        this.locAreaAirTktOversea = locAreaAirTktOversea;
    }

    public void setLocRatioAirTktOversea(int locRatioAirTktOversea) {
        this.locRatioAirTktOversea = locRatioAirTktOversea;
    }

    public void setLocRandomAirTktOversea(int locRandomAirTktOversea) {
        this.locRandomAirTktOversea = locRandomAirTktOversea;
    }

    public void setLocRptItvAirTkt(long locRptItvAirTkt) {
        this.locRptItvAirTkt = locRptItvAirTkt;
    }

    public void setEnAirportCol(int enAirportCol) {
        this.enAirportCol = enAirportCol;
    }

    public void setEnterAirportPnts(int enterAirportPnts) {
        this.enterAirportPnts = enterAirportPnts;
    }

    /**
     * The list is kept by reference. The two default codes are discarded when a new list is set.
     */
    public void setLocAreaAirportOversea(ArrayList<String> locAreaAirportOversea) {
        this.locAreaAirportOversea = locAreaAirportOversea;
    }

    public void setLocRatioAirportOversea(int locRatioAirportOversea) {
        this.locRatioAirportOversea = locRatioAirportOversea;
    }

    public void setLocRandomAirportOversea(int locRandomAirportOversea) {
        this.locRandomAirportOversea = locRandomAirportOversea;
    }

    public void setLocRatioAirportNxtDay(int locRatioAirportNxtDay) {
        this.locRatioAirportNxtDay = locRatioAirportNxtDay;
    }

    public void setLocRandomAirportNxtDay(int locRandomAirportNxtDay) {
        this.locRandomAirportNxtDay = locRandomAirportNxtDay;
    }

    public void setLocRptItvAirport(long locRptItvAirport) {
        this.locRptItvAirport = locRptItvAirport;
    }

    public void setEnPortCol(int enPortCol) {
        this.enPortCol = enPortCol;
    }

    public void setLocRptItvPort(long locRptItvPort) {
        this.locRptItvPort = locRptItvPort;
    }

    public void setEnBTCol(int enBtCol) {
        this.enBTCol = enBtCol;
    }

    public int getCollectGeneralCycle() {
        return collectGeneralCycle;
    }

    public int getCollectAirPortCycle() {
        return collectAirportCycle;
    }

    public int getCollectPortCycle() {
        return collectPortCycle;
    }

    public int getCollectAirportExpireTime() {
        return collectAirportExpireTime;
    }

    public int getCollectPortExpireTime() {
        return collectPortExpireTime;
    }

    public float getHotelProbability() {
        return hotelProbability;
    }

    public float getAirTicketProbability() {
        return airTicketProbability;
    }

    public float getGeoFenceProbability() {
        return geoFenceProbability;
    }

    public float getHighOverseaProbability() {
        return highOverseaProbability;
    }

    public float getMediumOverseaProbability() {
        return mediumOverseaProbability;
    }

    public int getSmsReadPolicy() {
        return smsReadPolicy;
    }

    public int getSuppressExpCouponTime() {
        return suppressExpCouponTime;
    }

    public int getUsePortCellID() {
        return usePortCellID;
    }

    public int getInhibitionTimeForCustomPredication() {
        return inhibitionTimeForCustomPredication;
    }

    public int getCacheCountForLocation() {
        return cacheCountForLocation;
    }

    public float getProbabilityOfCustomOversea() {
        return probabilityOfCustomOversea;
    }

    public int getAirportSuppressExpCouponTime() {
        return airportSuppressExpCouponTime;
    }

    public int getCycleforMoat() {
        return cycleforMoat;
    }

    public int getDurationOfMoat() {
        return durationOfMoat;
    }

    public int getInhibitionTimeForMoat() {
        return inhibitionTimeForMoat;
    }

    public int getInhibitionCountForMoat() {
        return inhibitionCountForMoat;
    }

    public int getExitPortGuardianThreshold() {
        return exitPortGuardianThreshold;
    }

    public int getCancelGuardianMaxCountForLowLevel() {
        return cancelGuardianMaxCountForLowLevel;
    }

    public int getEnterPortThreshold() {
        return enterPortThreshold;
    }

    public int getEnterPortMaxCount() {
        return enterPortMaxCount;
    }

    public int getExitPortThreshold() {
        return exitPortThreshold;
    }

    /**
     * This returns the live list, not a copy. Adding or removing through the result changes this
     * config, and copy later clears and refills this same list object.
     */
    public ArrayList<String> getLocationRangeArea() {
        return locationRangeArea;
    }

    public int getBssidSizeOnOverseascene() {
        return bssidSizeOnOverseascene;
    }

    public int getEnterPortCollectCount() {
        return enterPortCollectCount;
    }

    public int getLocationSamplingRatioOnOversea() {
        return locationSamplingRatioOnOversea;
    }

    public int getLocationSamplingRandomCodeOnOversea() {
        return locationSamplingRandomCodeOnOversea;
    }

    public int getLocationSamplingRatioOnNextDay() {
        return locationSamplingRatioOnNextDay;
    }

    public int getLocationSamplingRandomCodeOnNextday() {
        return locationSamplingRandomCodeOnNextday;
    }

    public int getPredictionOpenDuration() {
        return predictionOpenDuration;
    }

    public int getEnableBayesianClassification() { return enableBayesianClassification; }

    public int getReportPredictionNotIncludeNum() { return reportPredictionNotIncludeNum; }

    public long getFenceBayesianClassificationTimeout() {return fenceBayesianClassificationTimeout;}

    public long getUserBayesianClassificationCacheTimeout() {return userBayesianClassificationCacheTimeout;}

    public long getInhibitionTimeForPortPredication() {return inhibitionTimeForPortPredication;}

    /**
     * This returns the live list of boxed Float values. Unboxing a null element throws, and
     * nothing here keeps null elements out of a list set through the setter.
     */
    public ArrayList<Float> getOverseaProbabilityOnPortFence() {return overseaProbabilityOnPortFence;}

    /**
     * Like every list getter here, this hands out the list that copy clears and refills. A caller
     * iterating it while another thread runs copy can see it emptied partway or get a
     * ConcurrentModificationException.
     */
    public ArrayList<String> getEnColTrainNos() {
        return this.enColTrainNos;
    }

    public int getEnTrainTktCol() {
        return this.enTrainTktCol;
    }

    public long getTrainTktColDur() {
        return this.trainTktColDur;
    }

    public int getTrainTktPnts() {
        return this.trainTktPnts;
    }

    public ArrayList<String> getLocAreaTrainTktOversea() {
        return this.locAreaTrainTktOversea;
    }

    public int getLocRatioTrainTktOversea() {
        return this.locRatioTrainTktOversea;
    }

    public int getLocRandomTrainTktOversea() {
        return this.locRandomTrainTktOversea;
    }

    public long getLocRptItvTrainTkt() {
        return this.locRptItvTrainTkt;
    }

    public ArrayList<String> getEnColAirlineNos() {
        return this.enColAirlineNos;
    }

    public int getEnAirTktCol() {
        return this.enAirTktCol;
    }

    public long getAirTktColAdv() {
        return this.airTktColAdv;
    }

    public long getAirTktColDur() {
        return this.airTktColDur;
    }

    public int getAirTktPnts() {
        return this.airTktPnts;
    }

    public ArrayList<String> getLocAreaAirTktOversea() {
        return this.locAreaAirTktOversea;
    }

    public int getLocRatioAirTktOversea() {
        return this.locRatioAirTktOversea;
    }

    public int getLocRandomAirTktOversea() {
        return this.locRandomAirTktOversea;
    }

    public long getLocRptItvAirTkt() {
        return this.locRptItvAirTkt;
    }

    public int getEnAirportCol() {
        return this.enAirportCol;
    }

    public int getEnterAirportPnts() {
        return this.enterAirportPnts;
    }

    public ArrayList<String> getLocAreaAirportOversea() {
        return this.locAreaAirportOversea;
    }

    public int getLocRatioAirportOversea() {
        return this.locRatioAirportOversea;
    }

    public int getLocRandomAirportOversea() {
        return this.locRandomAirportOversea;
    }

    public int getLocRatioAirportNxtDay() {
        return this.locRatioAirportNxtDay;
    }

    public int getLocRandomAirportNxtDay() {
        return this.locRandomAirportNxtDay;
    }

    public long getLocRptItvAirport() {
        return this.locRptItvAirport;
    }

    public int getEnPortCol() {
        return this.enPortCol;
    }

    public long getLocRptItvPort() {
        return this.locRptItvPort;
    }

    public int getEnBTCol() {
        return this.enBTCol;
    }

    /**
     * 从另一个配置复制所有配置项，列表项按内容复制
     *
     * @param config 来源配置
     */
    public void copy(@NonNull IntelligentConfig config) {
        // Scalars are assigned one by one. The lists further down are emptied and refilled rather
        // than reassigned, so this object never shares a list with config, and lists already
        // handed out by the getters stay valid with the new contents. No lock is held, so a reader
        // on another thread may see a mix of new and old values until the method returns. A field
        // added to the class keeps its old value after copy unless a line is added here.
        this.collectGeneralCycle = config.collectGeneralCycle;
        this.collectAirportCycle = config.collectAirportCycle;
        this.collectPortCycle = config.collectPortCycle;
        this.collectAirportExpireTime = config.collectAirportExpireTime;
        this.collectPortExpireTime = config.collectPortExpireTime;
        this.hotelProbability = config.hotelProbability;
        this.airTicketProbability = config.airTicketProbability;
        this.geoFenceProbability = config.geoFenceProbability;
        this.highOverseaProbability = config.highOverseaProbability;
        this.mediumOverseaProbability = config.mediumOverseaProbability;
        // Writing the volatile field means a thread that then reads the new policy also sees every
        // field written before this line. Fields written after it carry no such guarantee.
        this.smsReadPolicy = config.smsReadPolicy;
        this.suppressExpCouponTime = config.suppressExpCouponTime;
        this.usePortCellID = config.usePortCellID;
        this.inhibitionTimeForCustomPredication = config.inhibitionTimeForCustomPredication;
        this.cacheCountForLocation = config.cacheCountForLocation;
        this.probabilityOfCustomOversea = config.probabilityOfCustomOversea;
        this.airportSuppressExpCouponTime = config.airportSuppressExpCouponTime;
        this.cycleforMoat = config.cycleforMoat;
        this.durationOfMoat = config.durationOfMoat;
        this.inhibitionTimeForMoat = config.inhibitionTimeForMoat;
        this.inhibitionCountForMoat = config.inhibitionCountForMoat;
        this.exitPortGuardianThreshold = config.exitPortGuardianThreshold;
        this.cancelGuardianMaxCountForLowLevel = config.cancelGuardianMaxCountForLowLevel;
        this.enterPortThreshold = config.enterPortThreshold;
        this.enterPortMaxCount = config.enterPortMaxCount;
        this.exitPortThreshold = config.exitPortThreshold;
        // clear followed by addAll keeps this object's list instance and copies only element
        // references, which is enough for immutable Strings. A null list on either side throws
        // NullPointerException here. In that case the fields above are already updated and those
        // below are unchanged.
        this.locationRangeArea.clear();
        this.locationRangeArea.addAll(config.getLocationRangeArea());
        this.bssidSizeOnOverseascene = config.bssidSizeOnOverseascene;
        this.enterPortCollectCount = config.enterPortCollectCount;
        this.locationSamplingRatioOnOversea = config.locationSamplingRatioOnOversea;
        this.locationSamplingRandomCodeOnOversea = config.locationSamplingRandomCodeOnOversea;
        this.locationSamplingRatioOnNextDay = config.locationSamplingRatioOnNextDay;
        this.locationSamplingRandomCodeOnNextday = config.locationSamplingRandomCodeOnNextday;
        this.predictionOpenDuration = config.predictionOpenDuration;
        this.enableBayesianClassification = config.enableBayesianClassification;
        this.reportPredictionNotIncludeNum = config.reportPredictionNotIncludeNum;
        this.fenceBayesianClassificationTimeout = config.fenceBayesianClassificationTimeout;
        this.userBayesianClassificationCacheTimeout = config.userBayesianClassificationCacheTimeout;
        this.inhibitionTimeForPortPredication = config.inhibitionTimeForPortPredication;
        // This reads the field directly instead of through getOverseaProbabilityOnPortFence. The
        // getter returns the same field, so the result is identical, and shared Float elements
        // cannot be changed.
        this.overseaProbabilityOnPortFence.clear();
        this.overseaProbabilityOnPortFence.addAll(config.overseaProbabilityOnPortFence);
        // A source with an empty train-number list leaves this one empty too, because the wildcard
        // default is not put back.
        this.enColTrainNos.clear();
        this.enColTrainNos.addAll(config.getEnColTrainNos());
        this.enTrainTktCol = config.enTrainTktCol;
        this.trainTktColDur = config.trainTktColDur;
        this.trainTktPnts = config.trainTktPnts;
        this.locAreaTrainTktOversea.clear();
        this.locAreaTrainTktOversea.addAll(config.getLocAreaTrainTktOversea());
        this.locRatioTrainTktOversea = config.locRatioTrainTktOversea;
        this.locRandomTrainTktOversea = config.locRandomTrainTktOversea;
        this.locRptItvTrainTkt = config.locRptItvTrainTkt;
        this.enColAirlineNos.clear();
        this.enColAirlineNos.addAll(config.getEnColAirlineNos());
        this.enAirTktCol = config.enAirTktCol;
        this.airTktColAdv = config.airTktColAdv;
        this.airTktColDur = config.airTktColDur;
        this.airTktPnts = config.airTktPnts;
        // A source that lists specific area codes replaces the wildcard default here completely.
        // Neither list keeps the other's entries.
        this.locAreaAirTktOversea.clear();
        this.locAreaAirTktOversea.addAll(config.getLocAreaAirTktOversea());
        this.locRatioAirTktOversea = config.locRatioAirTktOversea;
        this.locRandomAirTktOversea = config.locRandomAirTktOversea;
        this.locRptItvAirTkt = config.locRptItvAirTkt;
        this.enAirportCol = config.enAirportCol;
        this.enterAirportPnts = config.enterAirportPnts;
        // The airport area list is refilled last among the list fields. The scalar fields that
        // follow can no longer be skipped by a NullPointerException from an earlier list.
        this.locAreaAirportOversea.clear();
        this.locAreaAirportOversea.addAll(config.getLocAreaAirportOversea());
        this.locRatioAirportOversea = config.locRatioAirportOversea;
        this.locRandomAirportOversea = config.locRandomAirportOversea;
        this.locRatioAirportNxtDay = config.locRatioAirportNxtDay;
        this.locRandomAirportNxtDay = config.locRandomAirportNxtDay;
        this.locRptItvAirport = config.locRptItvAirport;
        this.enPortCol = config.enPortCol;
        this.locRptItvPort = config.locRptItvPort;
        // Once this line runs, every instance field declared in this class holds config's value.
        this.enBTCol = config.enBTCol;
    }
}
