/*
 * Holds the process-wide VSim session state in static fields of a class that cannot be
 * instantiated; other classes in this package read and write it through static getters and
 * setters. init() must run first. It restores the last overseas record, the overseas flag and MCC,
 * the enable-SIM id and the country-change info from VSimSpManager preferences, and it caches the
 * current language-country string. The overseas, overseas-record, country-change and enable-SIM
 * setters write through to those preferences, while every other field lives only in memory.
 * clearVSimData() resets the per-session fields to their defaults without touching preferences.
 */
package com.huawei.android.vsim.core;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.model.CountryChangedInfo;
import com.huawei.android.vsim.model.OverseasRecords;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.data.model.OrderInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VSim状态存储接口
 *
 */
public final class VSimStatus {
    private static final String TAG = "VSimStatus";

    /**
     * Zero means no VSim type is set. VSimStatusUtils.isVSimState treats any value above zero as
     * VSim state, getInclude passes this value to TaInterfaceService, and clearVSimData resets it
     * to 0.
     */
    private static volatile int vsimType;

    private static volatile int type;

    private static volatile String imsi;

    private static volatile String smid;

    private static volatile int model;

    private static volatile String country;

    /**
     * 最近一次的漫游国家记录
     */
    private static OverseasRecords lastRecordOverseasInfo;
    private static long lastRecordOverseasInScreenOn;

    private static volatile String operatorNameSlot1;

    private static volatile String operatorNameSlot2;

    private static volatile String operatorNameSlot3;

    private static volatile boolean firstRegistering;

    private static volatile int cycleFlow;

    private static volatile boolean hasConnChecksuccess;

    /**
     * Starts at 1, and clearVSimData restores 1 rather than 0, so after a reset the value matches
     * a fresh process; lastVoiceRegState below follows the same rule.
     */
    private static volatile int lastDataRegState = 1;

    private static volatile int lastVoiceRegState = 1;

    /**
     * This is a wrapper built by setCurrStrategy, and null means no current strategy. In that case
     * each order getter below returns its own fallback: -1, OrderType.UNKNOWN, an empty string,
     * null or false.
     */
    private static volatile CurrStrategy currStrategy;

    private static long checkDeviceRootTime;

    /**
     * Holds the lower-cased language-country string captured by init, which VSimStatusUtils
     * compares with the live value to detect a locale change. It starts empty, so before init any
     * non-empty live value counts as a change.
     */
    private static String langCountry = "";

    private static boolean needCheckConn;

    private static volatile String overseasMcc = "";

    private static volatile boolean isOverseas;

    /**
     * Starts at -1, and clearVSimData restores -1, so -1 is the no-level value after both startup
     * and a clear.
     */
    private static volatile int strengthsLevel = -1;

    /**
     * Nothing in this class fills the map. getSignalStrength hands out this same instance, so
     * entries one caller writes are seen by every other caller and survive clearVSimData.
     */
    private static final Map<Integer, String> SIGNAL_STRENGTH = new HashMap<Integer, String>();

    /**
     * Null until init or setCountryChangedInfo runs. getCurrentCountryMcc guards against that,
     * while getCountryChangedInfo returns the field as it is.
     */
    private static CountryChangedInfo countryChangedInfo;

    private static volatile boolean isOpening = false;

    // Whether the "updating" dialog has already been shown in this process.
    private static volatile boolean hasShowUpdatingDialog = false;

    private static volatile boolean isNoDelSlaveWhileOrderExpired = false;

    private static volatile String enableSimId = "";

    private static volatile boolean enableVSimForSwapCard = false;

    /**
     * Starts at -1, and clearVSimData does not reset it, so a value set during one session remains
     * until setExpectCardInModem1 changes it.
     */
    private static volatile int expectCardInModem1 = -1;

    private static volatile boolean isVSimServiceBind = false;

    private static volatile boolean isVSimServiceRunning = false;

    private static volatile String locationMcc = "";

    public static String getLocationMcc() {
        return locationMcc;
    }

    /**
     * setLocationMcc
     *
     * @param locationMcc locationMcc
     */
    public static void setLocationMcc(String locationMcc) {
        VSimStatus.locationMcc = locationMcc;
    }

    /**
     * The private constructor keeps the class static-only.
     */
    private VSimStatus() {
    }

    /**
     * 初始化网络配置
     */
    public static void init() {
        // Loads the overseas record, overseas flag and MCC, then the country-change info, in that
        // order. This lets the country-change check at the end override the stored overseas flag
        // and MCC.
        lastRecordOverseasInfo = new OverseasRecords();
        lastRecordOverseasInfo.restore(VSimSpManager.getInstance().getLastOverseasRecords());
        hasConnChecksuccess = false;
        isOverseas = VSimSpManager.getInstance().isOverseas();
        // The stored overseas MCC goes through CoverageMgr.getMasterMcc, as both country-change
        // MCCs do below, so the values compared later are in the same form.
        overseasMcc = CoverageMgr.getMasterMcc(VSimSpManager.getInstance().getOverseasMcc());
        // Built the same way as VSimStatusUtils.getCurrentLangCountry, so the two strings compare
        // equal while the locale is unchanged.
        langCountry = LanguageUtils.getLangWithCase().toLowerCase(Locale.getDefault());
        enableSimId = VSimSpManager.getInstance().getEnableSimId();
        try {
            // The stored JSON needs the keys old_country, new_country, ts and ver. A missing key
            // or malformed text throws JSONException and falls back to the empty record below.
            JSONObject json = new JSONObject(VSimSpManager.getInstance().getCountryChangeInfo());
            countryChangedInfo = new CountryChangedInfo(
                CoverageMgr.getMasterMcc(json.getString("old_country")),
                CoverageMgr.getMasterMcc(json.getString("new_country")), json.getLong("ts"),
                json.getInt("ver"));
        } catch (JSONException e) {
            // The empty record has blank countries, timestamp 0 and version 0, the same value
            // clearVSimData installs. Its empty new country skips the overseas check below.
            countryChangedInfo = new CountryChangedInfo("", "", 0L, 0);
            LogX.e(TAG, "init error when getCountryChangeInfo");
        }
        // A non-empty new country that differs from the home MCC from HomeCountryInfoService marks
        // the device overseas in that country and writes both values back to preferences. Nothing
        // here sets isOverseas to false, so a stored true survives when the check does not match.
        if (!StringUtils.isEmpty(countryChangedInfo.getNewCountry()) && !countryChangedInfo
            .getNewCountry().equals(Hive.INST.route(HomeCountryInfoService.class).getHomeMcc())) {
            setOverseas(true, countryChangedInfo.getNewCountry());
        }
    }

    static OverseasRecords getLastRecordOverseasInfo() {
        return lastRecordOverseasInfo;
    }

    static void setLastRecordOverseasInfo(OverseasRecords overseasInfo) {
        lastRecordOverseasInfo = overseasInfo;
        // Memory and preferences are updated together, and a null record passes null on to
        // preferences. clearVSimData, by contrast, nulls only the in-memory copy.
        VSimSpManager.getInstance()
            .setLastOverseasRecords(overseasInfo == null ? null : overseasInfo.store());
    }

    static long getLastRecordOverseasInScreenOn() {
        return lastRecordOverseasInScreenOn;
    }

    static void setLastRecordOverseasInScreenOn(long lastRecordOverseasInScreenOn) {
        VSimStatus.lastRecordOverseasInScreenOn = lastRecordOverseasInScreenOn;
    }

    static boolean isHasConnChecksuccess() {
        return hasConnChecksuccess;
    }

    /**
     * set has conn check success
     *
     * @param hasConnChecksuccess 是否连接检测成功
     */
    public static void setHasConnChecksuccess(boolean hasConnChecksuccess) {
        VSimStatus.hasConnChecksuccess = hasConnChecksuccess;
    }

    /**
     * 获取VISM配置国家信息
     *
     * @return String 国家信息
     */
    public static String getCountry() {
        return country;
    }

    /**
     * set country
     *
     * @param country 配置国家
     */
    public static void setCountry(String country) {
        VSimStatus.country = country;
    }

    static int getCycleFlow() {
        return cycleFlow;
    }

    static void setCycleFlow(int cycleFlow) {
        VSimStatus.cycleFlow = cycleFlow;
    }

    public static String getImsi() {
        return imsi;
    }

    public static void setImsi(String imsi) {
        VSimStatus.imsi = imsi;
    }

    public static String getSmid() {
        return smid;
    }

    public static void setSmid(String smid) {
        VSimStatus.smid = smid;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        VSimStatus.type = type;
    }

    public static int getModel() {
        return model;
    }

    public static void setModel(int model) {
        VSimStatus.model = model;
    }

    public static int getVsimType() {
        return vsimType;
    }

    static void setVsimType(int vsimType) {
        VSimStatus.vsimType = vsimType;
    }

    /**
     * getInclude
     *
     * @return 漫游卡包含的MCC字符串
     */
    public static String getInclude() {
        // Looks up the VSim info for the current vsimType on each call and returns null when
        // TaInterfaceService has none for that type.
        VSimInfo vsimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(vsimType);
        if (vsimInfo == null) {
            return null;
        }
        return vsimInfo.getInclude();
    }

    static String getOperatorName(int slotId) {
        // Slot ids 0, 1 and 2 map to the three cached names; any other id logs an error and
        // returns null.
        if (slotId == 0) {
            LogX.i(TAG, "operatorNameSlot1: " + operatorNameSlot1);
            return operatorNameSlot1;
        } else if (slotId == 1) {
            LogX.i(TAG, "operatorNameSlot2: " + operatorNameSlot2);
            return operatorNameSlot2;
        } else if (slotId == 2) {
            LogX.i(TAG, "operatorNameSlot3: " + operatorNameSlot3);
            return operatorNameSlot3;
        } else {
            LogX.e(TAG, "getOperatorName error");
            return null;
        }
    }

    static void setOperatorName(int slotId, String operatorName) {
        // A name rejected by VSimUtils.isValidOperatorName is stored as null, so readers see null
        // rather than the rejected text.
        if (!VSimUtils.isValidOperatorName(operatorName)) {
            LogX.e(TAG, "setOperatorName illeagal operator name");
            operatorName = null;
        }

        LogX.d(TAG, "setOperatorName operatorname: " + operatorName);

        if (slotId == 0) {
            operatorNameSlot1 = operatorName;
        } else if (slotId == 1) {
            operatorNameSlot2 = operatorName;
        } else if (slotId == 2) {
            operatorNameSlot3 = operatorName;
        } else {
            // An id outside 0 to 2 only logs an error, and no cached name changes.
            LogX.e(TAG, "setOperatorName error");
        }
    }

    /**
     * setOperatorName
     *
     * @param slotId slotId
     */
    public static void setOperatorName(int slotId) {
        ApProxyService apProxyService = Hive.INST.route(ApProxyService.class);
        // Reads the live network operator name for the slot from ApProxyService and caches it
        // through the validating overload above.
        String networkOperatorName = apProxyService.getNetworkOperatorName(slotId);
        setOperatorName(slotId, networkOperatorName);
    }

    public static boolean isFirstRegistering() {
        return firstRegistering;
    }

    public static void setFirstRegistering(boolean firstRegistering) {
        VSimStatus.firstRegistering = firstRegistering;
    }

    public static int getLastDataRegState() {
        return lastDataRegState;
    }

    static void setLastDataRegState(int lastDataRegState) {
        VSimStatus.lastDataRegState = lastDataRegState;
    }

    public static int getLastVoiceRegState() {
        return lastVoiceRegState;
    }

    static void setLastVoiceRegState(int lastVoiceRegState) {
        VSimStatus.lastVoiceRegState = lastVoiceRegState;
    }

    public static CurrStrategy getCurrStrategy() {
        return currStrategy;
    }

    /**
     * 保存当前的策略
     *
     * @param strategy 当前策略
     */
    public static void setCurrStrategy(Strategy strategy) {
        // Null clears the strategy. Otherwise a new CurrStrategy wrapper is built, so each call
        // replaces the object that getCurrStrategy returns.
        if (strategy == null) {
            currStrategy = null;
        } else {
            currStrategy = new CurrStrategy(strategy);
        }
    }

    static void clearVSimData() {
        LogX.d(TAG, "clearVSimData.");
        // Nothing here writes to preferences, so the stored country-change info and overseas
        // record keep their old values until a setter runs. The fields overseasMcc, isOverseas,
        // enableSimId, langCountry, locationMcc, checkDeviceRootTime, expectCardInModem1,
        // enableVSimForSwapCard, hasShowUpdatingDialog and the bind and running flags are left as
        // they are.
        currStrategy = null;
        vsimType = 0;
        type = 0;
        imsi = null;
        smid = null;
        model = 0;
        country = null;
        operatorNameSlot1 = null;
        operatorNameSlot2 = null;
        operatorNameSlot3 = null;
        cycleFlow = 0;
        firstRegistering = false;
        lastDataRegState = 1;
        lastVoiceRegState = 1;
        isOpening = false;

        // A fresh empty record is installed rather than null, so getCountryChangedInfo still
        // returns an object after a clear.
        countryChangedInfo = new CountryChangedInfo("", "", 0L, 0);
        hasConnChecksuccess = false;
        needCheckConn = false;
        strengthsLevel = -1;
        isNoDelSlaveWhileOrderExpired = false;
        lastRecordOverseasInScreenOn = 0;
        lastRecordOverseasInfo = null;
    }

    static String getLangCountry() {
        return langCountry;
    }

    static void setLangCountry(String countryLang) {
        langCountry = countryLang;
    }

    static boolean isAllowCheckDeviceRoot() {
        long current = System.currentTimeMillis();
        // True only when checkDeviceRootTime lies more than 600000 ms after the current clock. For
        // example, a stored 1,000,000 against a clock of 300,000 gives 700,000, which passes; any
        // stored time at or before now gives false.
        return checkDeviceRootTime - current > 600000L;
    }

    static void setCheckDeviceRootTime(long mCheckDeviceRootTime) {
        checkDeviceRootTime = mCheckDeviceRootTime;
    }

    static boolean isNeedCheckConn() {
        return needCheckConn;
    }

    /**
     * setNeedCheckConn
     *
     * @param isNeedCheckConn 是否需要进行连接检测
     */
    static void setNeedCheckConn(boolean isNeedCheckConn) {
        needCheckConn = isNeedCheckConn;
    }

    public static boolean isOverseas() {
        return isOverseas;
    }

    static String getOverseasMcc() {
        return overseasMcc;
    }

    static void setOverseas(boolean isOverseas, String overseasMcc) {
        // Both values are set in memory and then written to preferences, so init restores them
        // after a restart.
        VSimStatus.isOverseas = isOverseas;
        VSimStatus.overseasMcc = overseasMcc;
        VSimSpManager.getInstance().setOverseas(isOverseas, overseasMcc);
    }

    static int getStrengthsLevel() {
        return strengthsLevel;
    }

    static void setStrengthsLevel(int strengthsLevel) {
        VSimStatus.strengthsLevel = strengthsLevel;
    }

    static Map<Integer, String> getSignalStrength() {
        return SIGNAL_STRENGTH;
    }

    public static CountryChangedInfo getCountryChangedInfo() {
        return countryChangedInfo;
    }

    static String getCurrentCountryMcc() {
        // Returns an empty string when no country-change info has been set; otherwise it returns
        // the record's new country, which may itself be empty.
        return null == countryChangedInfo ? "" : countryChangedInfo.getNewCountry();
    }

    static void setCountryChangedInfo(CountryChangedInfo countryChangedInfo) {
        // The argument must be non-null. The field is replaced first and the argument is then
        // dereferenced for the preferences write, so null would throw after the field has already
        // changed.
        VSimStatus.countryChangedInfo = countryChangedInfo;
        VSimSpManager.getInstance()
            .setCountryChangedInfo(countryChangedInfo.toStoreCountryChangedInfo());
    }

    public static void setIsOpening(boolean isOpening) {
        VSimStatus.isOpening = isOpening;
    }

    /**
     * check is enabling
     *
     * @return true is enabling
     */
    public static boolean isOpening() {
        return isOpening;
    }

    /**
     * getNetworkType
     *
     * @return 国内卡/漫游卡的网络类型
     */
    public static int getNetworkType() {
        // 1. 获取VSIM卡的subId
        int slotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        // A negative sub id and a negative network type both yield 0, so callers never see a
        // negative value.
        if (slotId < 0) {
            return 0;
        }

        // 2. 根据VSIM卡的subId，查询网络类型
        int networkType = Hive.INST.route(ApProxyService.class).getNetworkType(slotId);
        if (networkType < 0) {
            return 0;
        }
        return networkType;
    }

    static boolean isNoDelSlaveWhileOrderExpired() {
        return isNoDelSlaveWhileOrderExpired;
    }

    static void setNoDelSlaveWhileOrderExpired(boolean isNoDelSlaveWhileOrderExpired) {
        VSimStatus.isNoDelSlaveWhileOrderExpired = isNoDelSlaveWhileOrderExpired;
    }

    /**
     * set enable id
     *
     * @param enableResult enableResult
     */
    static void updateEnableSimId(int enableResult) {
        // Only the success result creates a new id, which is the current time in milliseconds as a
        // decimal string, saved to preferences; any other result keeps the previous id.
        if (enableResult == ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
            enableSimId = String.valueOf(System.currentTimeMillis());
            VSimSpManager.getInstance().setEnableSimId(enableSimId);
        }
    }

    public static String getEnableSimId() {
        return enableSimId;
    }

    static void clearEnableSimId() {
        // Reset to an empty string in both memory and preferences; clearVSimData does not call
        // this.
        enableSimId = "";
        VSimSpManager.getInstance().setEnableSimId(enableSimId);
    }

    /**
     * 当前订单信息
     *
     * @return 当前订单信息
     */
    public static OrderInfo getCurrentOrderInfo() {
        // Returns null when there is no current strategy or when the wrapper holds no Strategy.
        CurrStrategy strategy = getCurrStrategy();
        if (strategy != null) {
            Strategy currentStrategy = strategy.getStrategy();
            if (currentStrategy != null) {
                return currentStrategy.getOrderInfo();
            }
        }

        return null;
    }

    static boolean isEnableVSimForSwapCard() {
        return enableVSimForSwapCard;
    }

    static void setEnableVSimForSwapCard(boolean enableVSimForSwapCard) {
        com.huawei.android.vsim.core.VSimStatus.enableVSimForSwapCard = enableVSimForSwapCard;
    }

    static void setExpectCardInModem1(int iccid) {
        expectCardInModem1 = iccid;
    }

    static int getExpectCardInModem1() {
        return expectCardInModem1;
    }

    public static boolean isHasShowUpdatingDialog() {
        return hasShowUpdatingDialog;
    }

    public static void setHasShowUpdatingDialog(boolean hasShow) {
        hasShowUpdatingDialog = hasShow;
    }

    public static boolean isVSimServiceBind() {
        return isVSimServiceBind;
    }

    /**
     * 设置UI服务绑定状态，同步通知HwID
     *
     * @param isVSimServiceBind 是否绑定VSim服务
     */
    public static void setVSimServiceBind(boolean isVSimServiceBind) {
        VSimStatus.isVSimServiceBind = isVSimServiceBind;
        // The flag is also pushed to HwIDService on every call, even when the value is unchanged.
        Hive.INST.route(HwIDService.class).setUiBindService(isVSimServiceBind);
    }

    /**
     * getCurrentOrderType
     *
     * @return 当前订单的订单类型
     */
    public static int getCurrentOrderType() {
        CurrStrategy strategy = getCurrStrategy();
        if (strategy != null) {
            // Returns -1 with an error log when no strategy is set, unlike
            // getCurrentSwitchedOrderType, which falls back to OrderType.UNKNOWN.
            return strategy.getCurrentOrderType();
        } else {
            LogX.e(TAG, "genExeEndNotifyBundle CurrStrategy is null!");
            return -1;
        }
    }

    /**
     * 返回切换到的漫游卡的订单类型
     * 如果想要返回订单的真正状态，请使用getCurrentOrderType()方法
     *
     * @return 订单类别
     */
    public static int getCurrentSwitchedOrderType() {
        // Without a strategy this returns OrderType.UNKNOWN's value rather than -1.
        if (currStrategy == null) {
            LogX.e(TAG, "Current Strategy is null!");
            return SupportConstant.OrderType.UNKNOWN.value();
        }

        return currStrategy.getOrderType();
    }

    /**
     * 返回当前订单的订单ID
     *
     * @return 订单ID
     */
    public static String getCurrentOrderID() {
        // Without a strategy this returns an empty string, never null.
        if (currStrategy == null) {
            LogX.e(TAG, "Current Strategy is null!");
            return "";
        }
        return currStrategy.getOrderId();
    }

    public static boolean isCurrSlaveValid() {
        // False when no strategy is set; otherwise the wrapper's isSlaveValid decides.
        return currStrategy != null && currStrategy.isSlaveValid();
    }

    /**
     * 是否vsim业务在进行
     *
     * @return vsim业务是否在进行
     */
    public static boolean isVSimServiceRunning() {
        return isVSimServiceRunning;
    }

    /**
     * 设置VSIM业务状态
     *
     * @param isVSimServiceRunning VSIM业务是否在运行
     */
    public static void setVSimServiceRunning(boolean isVSimServiceRunning) {
        VSimStatus.isVSimServiceRunning = isVSimServiceRunning;
    }
}
