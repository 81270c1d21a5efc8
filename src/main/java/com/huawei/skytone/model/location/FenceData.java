/*
 * Holds one geofence record and converts it between four forms. The record covers type, identity,
 * centre and radii, linked target ids, version, URL and update state, priority and a pop-window
 * flag, plus runtime extras. fromSplitItem parses a split text line; toContentValue and
 * getListFromDBCursor map it to and from a fence_data row whose names come from Columns and whose
 * tables and views SQLConfig defines; store and restore give a JSON string for the Storable layer;
 * and toFenceInfo copies a subset into a FenceInfo. Each form carries a different field set: the
 * database row lacks matchType, the joinExtraInfo values and featureDatas, while the JSON lacks
 * versions, URLs and update states. The Type constants and the static and instance predicates
 * classify a record as inbound, outbound, internal or outside any fence, and only NOT_IN_FENCE
 * counts as outside.
 */
package com.huawei.skytone.model.location;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.FenceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领地信息
 */
@Keep
public class FenceData implements Storable {
    /**
     * <li>code = {@value #INVALID_FENCE_ID}</li>
     * <li>Invalid fenceId</li>
     */
    public static final int INVALID_FENCE_ID = -1;

    /**
     * Default not in fence data.
     */
    public static final FenceData DEFAULT_NOT_IN_FENCE = new FenceData();

    static {
        // Runs once at class initialization, after the shared instance is built; without it the
        // instance would keep the default fenceType 0 (UNSPECIFILED), which isInFence treats as
        // inside a fence. The instance is mutable through the setters, so a change made through
        // any reference is seen by every holder; createEmptyData gives an independent object with
        // the same type.
        DEFAULT_NOT_IN_FENCE.fenceType = Type.NOT_IN_FENCE;
    }

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "FenceData";

    /**
     * This is fence type.
     */
    private int fenceType;

    /**
     * 领地ID
     */
    private int fenceId = INVALID_FENCE_ID;

    /**
     * 该属性表明是否采用Cell ID锁定领地。
     **/
    private int matchType = -1;

    /**
     * <li>Fence name</li>
     */
    private String fenceName;

    /**
     * <li>The city which this fence located</li>
     */
    private String cityCode;

    /**
     * Mobile country code 1
     */
    private String mcc1;

    /**
     * Mobile country code 2
     */
    private String mcc2;

    /**
     * <li>Fence longitude</li>
     * <li>Example：117.3654562</li>
     */
    private String centerLongitude;

    /**
     * <li>Fence latitude</li>
     * <li>Example：39.2449847</li>
     */
    private String centerLatitude;

    /**
     * <li>The distance which use normal cycle(meter)</li>
     * <li>Ref {@link #fastRadius}</li>
     */
    private int radius;

    /**
     * The distance which use fast cycle(meter)
     */
    private int fastRadius;

    /**
     * Ref {@link #fastRadius}
     */
    private int fastSpeed;

    /**
     * <li>Target fence ids</li>
     * <li>Format：2345,2888</li>
     */
    private final List<Integer> targetFenceId = new ArrayList<>();

    /**
     * Collect cycle
     */
    private long collectCycle;

    /**
     * 分级
     */
    private int level;

    /**
     * <li>Remaining to exit port times</li>
     */
    private int remainTimesToExitPort;

    /**
     * <li>Remaining to port stable times</li>
     */
    private int remainTimesToPortStable;

    /**
     * Outbound type
     */
    private int outboundingType;

    /**
     * mcc 460 probability
     */
    private int mcc460Probability;

    /**
     * <li>The number of the ports in the same city</li>
     */
    private int portFenceCount;

    /**
     * Store the version of fence.
     */
    private String fenceHVer;

    /**
     * Store the version of feature.
     */
    private String featureHVer;

    /**
     * This is the url of fence.
     */
    private String fenceUrl;

    /**
     * This is the url of feature.
     */
    private String featureUrl;

    /**
     * 领地更新的状态
     */
    private int updateState;

    /**
     * 特征更新的状态
     */
    private int updateFeatureState;

    /**
     * 领地优先级
     */
    private int priority = 0;

    /**
     * SupportPopWindow params: -1, 0 or 1. default is 1.
     */
    private int supportPopWindow = 1;

    /**
     * Fence and Feature data.
     */
    private List<FeatureData> featureDatas = null;

    /**
     * set center latitude
     *
     * @param centerLatitude center latitude
     */
    public void setCenterLatitude(String centerLatitude) {
        // Latitude and longitude are kept as text with no parsing or range check; fromSplitItem
        // trims them before calling these setters, and restore falls back to an empty string when
        // a key is absent.
        this.centerLatitude = centerLatitude;
    }

    /**
     * set center longitude
     *
     * @param centerLongitude center longitude
     */
    public void setCenterLongitude(String centerLongitude) {
        this.centerLongitude = centerLongitude;
    }

    /**
     * set city code
     *
     * @param cityCode city code
     */
    public void setCityCode(String cityCode) {
        // fromSplitItem always sets this from item 2 of the line, while restore falls back to the
        // text "-1" when the key is missing.
        this.cityCode = cityCode;
    }

    /**
     * set collect cycle
     *
     * @param collectCycle collect cycle
     */
    public void setCollectCycle(long collectCycle) {
        // collectCycle is also set by joinExtraInfo and has no database column, so records built
        // by getListFromDBCursor keep 0 here.
        this.collectCycle = collectCycle;
    }

    /**
     * set fast radius
     *
     * @param fastRadius fast radius
     */
    public void setFastRadius(int fastRadius) {
        // Meters. The fallback depends on the source: restore uses -1 when the key is absent,
        // while fromSplitItem leaves the field at 0 when item 9 is empty.
        this.fastRadius = fastRadius;
    }

    /**
     * set fast speed
     *
     * @param fastSpeed fast speed
     */
    public void setFastSpeed(int fastSpeed) {
        // Unlike the two radius fields, restore falls back to 0 here, not -1, when the key is
        // absent.
        this.fastSpeed = fastSpeed;
    }

    /**
     * set feature version
     *
     * @param featureHVer feature version
     */
    public void setFeatureHVer(String featureHVer) {
        this.featureHVer = featureHVer;
    }

    /**
     * set feature url
     *
     * @param featureUrl feature url
     */
    public void setFeatureUrl(String featureUrl) {
        this.featureUrl = featureUrl;
    }

    /**
     * set fence version
     *
     * @param fenceHVer fence hver
     */
    public void setFenceHVer(String fenceHVer) {
        this.fenceHVer = fenceHVer;
    }

    /**
     * set fence id
     *
     * @param fenceId fence id
     */
    public void setFenceId(int fenceId) {
        // The field starts at INVALID_FENCE_ID (-1); it is the primary key of fence_data, and
        // getTargetFenceData matches records on it.
        this.fenceId = fenceId;
    }

    /**
     * set fence name
     *
     * @param fenceName fence name
     */
    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    /**
     * set fence type
     *
     * @param fenceType fence type
     */
    public void setFenceType(int fenceType) {
        // No validation happens here; fromSplitItem checks the value with Type.Helper.isTypeValid
        // right after calling this, but other callers can store any int.
        this.fenceType = fenceType;
    }

    /**
     * set fence url
     *
     * @param fenceUrl fence url
     */
    public void setFenceUrl(String fenceUrl) {
        this.fenceUrl = fenceUrl;
    }

    /**
     * set level
     *
     * @param level level
     */
    public void setLevel(int level) {
        // Stored as SMALLINT in fence_data; restore falls back to -1 and fromSplitItem leaves 0
        // when item 12 is empty.
        this.level = level;
    }

    /**
     * set match type
     *
     * @param matchType match type
     */
    public void setMatchType(int matchType) {
        // Takes MatchType codes; the field starts at -1 (NO_MATCH) and has no database column, so
        // only store/restore persist it.
        this.matchType = matchType;
    }

    /**
     * set mcc1
     *
     * @param mcc1 mcc1
     */
    public void setMcc1(String mcc1) {
        this.mcc1 = mcc1;
    }

    /**
     * set mcc2
     *
     * @param mcc2 mcc2
     */
    public void setMcc2(String mcc2) {
        this.mcc2 = mcc2;
    }

    /**
     * set mcc 460 probability
     *
     * @param mcc460Probability mcc 460 probability
     */
    public void setMcc460Probability(int mcc460Probability) {
        this.mcc460Probability = mcc460Probability;
    }

    /**
     * set outbound type
     *
     * @param outboundingType outbound type
     */
    public void setOutboundingType(int outboundingType) {
        this.outboundingType = outboundingType;
    }

    /**
     * set port fence count
     *
     * @param portFenceCount port fence count
     */
    public void setPortFenceCount(int portFenceCount) {
        // Set only here or through joinExtraInfo; it travels through store/restore but is not
        // written to the database row and not copied by toFenceInfo.
        this.portFenceCount = portFenceCount;
    }

    /**
     * set priority
     *
     * @param priority priority
     */
    public void setPriority(int priority) {
        // The field starts at 0. The SQLConfig upgrade statements give existing rows per-type
        // values: PORT_GUARDIAN 10, TRAIN 60, AIRPORT 70, FAST_ENABLE 80, PORT 90,
        // DISABLE_RESTRAIN 100.
        this.priority = priority;
    }

    /**
     * set radius
     *
     * @param radius radius
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * set remain times to exit
     *
     * @param remainTimesToExitPort remain times to exit
     */
    public void setRemainTimesToExitPort(int remainTimesToExitPort) {
        this.remainTimesToExitPort = remainTimesToExitPort;
    }

    /**
     * set remain times to stable
     *
     * @param remainTimesToPortStable remain times to stable
     */
    public void setRemainTimesToPortStable(int remainTimesToPortStable) {
        this.remainTimesToPortStable = remainTimesToPortStable;
    }

    /**
     * Expected values follow SupportPopWindow: NA (-1), DO_NOT_POP (0) or POP (1), but nothing is
     * checked here.
     */
    public void setSupportPopWindow(int supportPopWindow) {
        // The field starts at 1, so a record that never receives a value allows pop windows
        // according to isAllowPopWindow.
        this.supportPopWindow = supportPopWindow;
    }

    /**
     * update feature state
     *
     * @param state state
     */
    public void setUpdateFeatureState(int state) {
        // Takes UpdateState codes (NONE -1, UPDATING 0, UPDATED 1). This and the fence update
        // state persist only through the database row, not through store().
        this.updateFeatureState = state;
    }

    /**
     * update fence state
     *
     * @param state state
     */
    public void setUpdateState(int state) {
        this.updateState = state;
    }

    /**
     * get fence id
     *
     * @return fence id
     */
    public int getFenceId() {
        return fenceId;
    }

    /**
     * @return fence name
     */
    public String getFenceName() {
        return fenceName;
    }

    /**
     * @return fence type
     */
    public int getFenceType() {
        return fenceType;
    }

    /**
     * @return city code
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * @return 属性表明是否采用Cell ID锁定领地, 见 {@link MatchType}
     */
    public int getMatchType() {
        return matchType;
    }

    /**
     * Mobile country code
     *
     * @return mcc
     */
    public String getMcc1() {
        return mcc1;
    }

    /**
     * Mobile country code
     *
     * @return mcc
     */
    public String getMcc2() {
        return mcc2;
    }

    /**
     * @return latitude
     */
    public String getCenterLatitude() {
        return centerLatitude;
    }

    /**
     * @return longitude
     */
    public String getCenterLongitude() {
        return centerLongitude;
    }

    /**
     * @return The distance which use normal cycle(meter)
     */
    public int getRadius() {
        // Meters; -1 after restore when the key was absent, 0 when a text line left item 8 empty.
        return radius;
    }

    /**
     * @return The distance which use fast cycle(meter)
     */
    public int getFastRadius() {
        return fastRadius;
    }

    /**
     * @return The speed(meter/s)
     */
    public int getFastSpeed() {
        return fastSpeed;
    }

    /**
     * Target fence ids
     *
     * @return fence id
     */
    public List<Integer> getTargetFenceId() {
        // Returns the live internal list, not a copy; edits made by the caller change this record
        // and what store and toContentValue write. The list is final and never null, and only
        // restore and stringToTargetFenceId clear and refill it.
        return targetFenceId;
    }

    /**
     * 分级
     *
     * @return 分级
     */
    public int getLevel() {
        return level;
    }

    /**
     * Collect cycle
     *
     * @return collect cycle
     */
    public long getCollectCycle() {
        return collectCycle;
    }

    /**
     * @return remain times to stable
     */
    public int getRemainTimesToPortStable() {
        return remainTimesToPortStable;
    }

    /**
     * @return remain times to exit
     */
    public int getRemainTimesToExitPort() {
        return remainTimesToExitPort;
    }

    /**
     * Getter method of outbound type
     *
     * @return outbound type
     */
    public int getOutboundingType() {
        return outboundingType;
    }

    /**
     * Getter method of mcc 460 probability.
     *
     * @return mcc 460 probability
     */
    public int getMcc460Probability() {
        return mcc460Probability;
    }

    /**
     * get the nums of port in same city
     *
     * @return the nums of port in same city
     */
    public int getPortFenceCount() {
        return portFenceCount;
    }

    /**
     * 获取fence库的版本号
     *
     * @return fence hver
     */
    public String getFenceHVer() {
        return fenceHVer;
    }

    /**
     * 获取feature库的版本号
     *
     * @return feature hver
     */
    public String getFeatureHVer() {
        return featureHVer;
    }

    /**
     * 获取fence url
     *
     * @return fence url
     */
    public String getFenceUrl() {
        return fenceUrl;
    }

    /**
     * 获取feature url
     *
     * @return feature url
     */
    public String getFeatureUrl() {
        return featureUrl;
    }

    /**
     * 领地更新的状态
     *
     * @return 状态
     */
    public int getUpdateState() {
        return updateState;
    }

    /**
     * 特征更新的状态
     *
     * @return 状态
     */
    public int getUpdateFeatureState() {
        return updateFeatureState;
    }

    /**
     * 领地优先级.
     *
     * @return 优先级.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * SupportPopWindow.
     *
     * @return SupportPopWindow.
     */
    public int getSupportPopWindow() {
        return supportPopWindow;
    }

    /**
     * Get feature data list.
     *
     * @return Feature data list.
     */
    public List<FeatureData> getFeatureDatas() {
        // May return null: the field starts null and is replaced only by setFeatureDatas, or by
        // restore when the stored JSON holds a featureDatas array.
        return featureDatas;
    }

    /**
     * Set feature data list.
     *
     * @param featureDatas Feature data list.
     */
    public void setFeatureDatas(List<FeatureData> featureDatas) {
        this.featureDatas = featureDatas;
    }

    /**
     * 设置领地的附加信息
     *
     * @param collectCycle            collectCycle
     * @param remainTimesToPortStable remainTimesToPortStable
     * @param remainTimesToExitPort   remainTimesToExitPort
     * @param outboundingType         outboundingType
     * @param mcc460Probability       mcc460Probability
     * @param portFenceCount          portFenceCount
     */
    public void joinExtraInfo(long collectCycle, int remainTimesToPortStable, int remainTimesToExitPort,
            int outboundingType, int mcc460Probability, int portFenceCount) {
        // Sets the six runtime fields in one call. toContentValue writes none of them and
        // fromValidCursor reads none of them, so they persist only through store/restore;
        // toFenceInfo passes on all but portFenceCount.
        this.collectCycle = collectCycle;
        this.remainTimesToPortStable = remainTimesToPortStable;
        this.remainTimesToExitPort = remainTimesToExitPort;
        this.outboundingType = outboundingType;
        this.mcc460Probability = mcc460Probability;
        this.portFenceCount = portFenceCount;
    }

    @Override
    public String store() {
        // Builds one flat JSON object. Keys come from Columns where one exists, while matchType
        // and the joinExtraInfo fields use literal names that restore reads with the same strings,
        // so renaming a key on either side breaks the round trip. Versions, URLs and update states
        // are not written, so they are lost after store/restore.
        JSONObject storeObject = new JSONObject();
        try {
            storeObject.put(Columns.FENCE_ID, fenceId);
            storeObject.put(Columns.FENCE_NAME, fenceName);
            storeObject.put(Columns.FENCE_TYPE, fenceType);
            storeObject.put(Columns.CITY_CODE, cityCode);
            storeObject.put(Columns.MCC1, mcc1);
            storeObject.put(Columns.MCC2, mcc2);
            // matchType has no database column, so this JSON is the only persisted form it has in
            // this class.
            storeObject.put("matchType", matchType);
            storeObject.put(Columns.CENTER_LONGITUDE, centerLongitude);
            storeObject.put(Columns.CENTER_LATITUDE, centerLatitude);
            storeObject.put(Columns.RADIUS, radius);
            storeObject.put(Columns.FAST_RADIUS, fastRadius);
            storeObject.put(Columns.FAST_SPEED, fastSpeed);
            // Written as a JSON array of numbers such as [2345,2888], unlike the comma string the
            // database column holds; restore reads each element back with getInt.
            storeObject.put(Columns.TARGET_FENCE_ID, new JSONArray(this.targetFenceId));
            storeObject.put(Columns.LEVEL, level);
            storeObject.put("collectCycle", collectCycle);
            storeObject.put("remainTimesToPortStable", remainTimesToPortStable);
            storeObject.put("remainTimesToExitPort", remainTimesToExitPort);
            storeObject.put("outboundingType", outboundingType);
            storeObject.put("mcc460Probability", mcc460Probability);
            storeObject.put("portFenceCount", portFenceCount);
            storeObject.put(Columns.PRIORITY, priority);
            storeObject.put(Columns.SUPPORT_POP_WINDOW, supportPopWindow);

            JSONArray array = new JSONArray();
            // The featureDatas key is written only for a non-empty list, and each element is the
            // string returned by FeatureData.store(), so restore parses each entry separately.
            // With a null or empty list the key is absent and restore leaves featureDatas
            // unchanged.
            if (!ArrayUtils.isEmpty(featureDatas)) {
                for (FeatureData data : featureDatas) {
                    array.put(data.store());
                }
                storeObject.put("featureDatas", array);
            }
        } catch (JSONException e) {
            // Any JSON failure abandons the whole record and returns null instead of a partial
            // string, so callers must handle null.
            Logger.e(TAG, "JSONException occurred when storing FenceData.");
            return null;
        }

        return storeObject.toString();
    }

    @Override
    public void restore(String storeStr) {
        // A null or empty string leaves every field unchanged, so the object keeps its previous
        // values, which are the declaration defaults for a new instance.
        if (StringUtils.isEmpty(storeStr)) {
            Logger.e(TAG, "Restore FenceData failed! For the store string is null or empty!");
            return;
        }

        JSONObject tempObj = null;
        try {
            tempObj = new JSONObject(storeStr);
            // fenceId uses getInt, not optInt: a missing or non-numeric id throws, the catch below
            // logs it, and because this is the first assignment no field has changed yet.
            this.fenceId = tempObj.getInt(Columns.FENCE_ID);
            // The remaining keys are optional, each with its own fallback: empty strings for name,
            // mcc and coordinates, "-1" for cityCode, UNSPECIFILED for type, NO_MATCH for
            // matchType, -1 for the radii, level and extra counts, 0 for fastSpeed and priority,
            // and 1 for supportPopWindow.
            this.fenceName = tempObj.optString(Columns.FENCE_NAME, "");
            this.fenceType = tempObj.optInt(Columns.FENCE_TYPE, Type.UNSPECIFILED);
            this.cityCode = tempObj.optString(Columns.CITY_CODE, "-1");
            this.mcc1 = tempObj.optString(Columns.MCC1, "");
            this.mcc2 = tempObj.optString(Columns.MCC2, "");
            this.matchType = tempObj.optInt("matchType", MatchType.NO_MATCH);
            this.centerLongitude = tempObj.optString(Columns.CENTER_LONGITUDE, "");
            this.centerLatitude = tempObj.optString(Columns.CENTER_LATITUDE, "");
            this.radius = tempObj.optInt(Columns.RADIUS, -1);
            this.fastRadius = tempObj.optInt(Columns.FAST_RADIUS, -1);
            this.fastSpeed = tempObj.optInt(Columns.FAST_SPEED, 0);
            JSONArray array = tempObj.optJSONArray(Columns.TARGET_FENCE_ID);
            // The ids are cleared only when the key exists, so an absent array keeps the current
            // ids. A non-integer element throws from getInt and stops the restore there: fields
            // assigned earlier keep their new values, and later ones stay untouched.
            if (array != null) {
                this.targetFenceId.clear();
                for (int i = 0; i < array.length(); i++) {
                    this.targetFenceId.add(array.getInt(i));
                }
            }
            this.level = tempObj.optInt(Columns.LEVEL, -1);
            this.collectCycle = tempObj.optInt("collectCycle", -1);
            this.remainTimesToPortStable = tempObj.optInt("remainTimesToPortStable", -1);
            this.remainTimesToExitPort = tempObj.optInt("remainTimesToExitPort", -1);
            this.outboundingType = tempObj.optInt("outboundingType", -1);
            this.mcc460Probability = tempObj.optInt("mcc460Probability", -1);
            this.portFenceCount = tempObj.optInt("portFenceCount", -1);
            this.priority = tempObj.optInt(Columns.PRIORITY, 0);
            this.supportPopWindow = tempObj.optInt(Columns.SUPPORT_POP_WINDOW, 1);
            JSONArray featureArray = tempObj.optJSONArray("featureDatas");
            // Each array entry becomes a new FeatureData, and an empty entry still adds a default
            // one, so the restored list has the same length as the stored array. The list replaces
            // featureDatas only when the key is present.
            if (featureArray != null) {
                List<FeatureData> featureList = new ArrayList<>();
                for (int i = 0; i < featureArray.length(); i++) {
                    FeatureData data = new FeatureData();
                    String str = featureArray.getString(i);
                    if (!StringUtils.isEmpty(str)) {
                        data.restore(str);
                    }
                    featureList.add(data);
                }
                this.featureDatas = featureList;
            }
        } catch (JSONException e) {
            // The exception is not rethrown and restore returns nothing, so callers cannot tell a
            // failed restore from a successful one except by inspecting fields; the details go
            // only to debug level.
            Logger.e(TAG, "JSONException occurred when restoring FenceData!");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * 从拆分后的文本项中提取出FenceData数据。
     *
     * @param idxInfo 拆分后的文本项.
     * @return FenceData.
     */
    public static FenceData fromSplitItem(String[] idxInfo) {
        // Returns null instead of throwing for each rejected input: a null array, too few items,
        // an unsupported type, or a number item that does not parse.
        if (idxInfo == null) {
            Logger.e(TAG, "Split items is null!");
            return null;
        }

        // At least LINE_ITEM_COUNT (18) items are needed, which covers indices 0 to 17. Only index
        // 18 (supportPopWindow) may be absent, in which case getIdxFromArray returns null and the
        // item is skipped. For example, a 19-item line sets supportPopWindow from its last item,
        // while an 18-item line keeps the default 1.
        if (idxInfo.length < FenceData.Config.LINE_ITEM_COUNT) {
            Logger.e(TAG, "Split item count less than "
                    + FenceData.Config.LINE_ITEM_COUNT + "! Resolve failed!");
            return null;
        }

        try {
            FenceData data = new FenceData();
            // Items 0 to 3 (id, name, city code, type) are read directly. An empty id or type
            // throws NumberFormatException, which the catch turns into null.
            data.setFenceId(Integer.parseInt(idxInfo[0].trim()));
            data.setFenceName(idxInfo[1].trim());
            data.setCityCode(idxInfo[2].trim());
            data.setFenceType(Integer.parseInt(idxInfo[3].trim()));
            // The type is checked right after parsing, so an unknown type, including 0
            // (UNSPECIFILED), rejects the line before any optional item is read.
            if (!Type.Helper.isTypeValid(data.fenceType)) {
                Logger.e(TAG, "Unsupported fenceType: " + data.fenceType);
                return null;
            }
            // Items 4 to 18 are optional. An empty item leaves the field at its declaration
            // default: null for the strings, 0 for radius, fastRadius, fastSpeed, level and
            // priority, and 1 for supportPopWindow.
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 4))) {
                data.setMcc1(getIdxFromArray(idxInfo, 4).trim());
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 5))) {
                data.setMcc2(getIdxFromArray(idxInfo, 5).trim());
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 6))) {
                data.setCenterLongitude(getIdxFromArray(idxInfo, 6).trim());
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 7))) {
                data.setCenterLatitude(getIdxFromArray(idxInfo, 7).trim());
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 8))) {
                data.setRadius(Integer.parseInt(idxInfo[8].trim()));
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 9))) {
                data.setFastRadius(Integer.parseInt(idxInfo[9].trim()));
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 10))) {
                data.setFastSpeed(Integer.parseInt(idxInfo[10].trim()));
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 11))) {
                // Target ids arrive as one comma-separated item such as 2345,2888 and are split by
                // stringToTargetFenceId; a bad id there is logged and skipped rather than failing
                // the line.
                data.stringToTargetFenceId(idxInfo[11].trim());
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 12))) {
                data.setLevel(Integer.parseInt(idxInfo[12].trim()));
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 13))) {
                data.setFenceHVer(idxInfo[13].trim());
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 14))) {
                data.setFeatureHVer(idxInfo[14].trim());
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 15))) {
                data.setFenceUrl(idxInfo[15].trim());
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 16))) {
                data.setFeatureUrl(idxInfo[16].trim());
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 17))) {
                data.setPriority(Integer.parseInt(idxInfo[17].trim()));
            }
            if (!StringUtils.isEmpty(getIdxFromArray(idxInfo, 18))) {
                data.setSupportPopWindow(Integer.parseInt(idxInfo[18].trim()));
            }

            return data;
        } catch (NumberFormatException e) {
            Logger.e(TAG, "NumberFormatException occurred: " + e.getMessage());
            return null;
        }
    }

    /**
     * Replaces the list only for non-empty input: null or "" returns early and keeps the current
     * ids. Otherwise the list is cleared and each comma-separated piece parsed; pieces that fail
     * are logged and dropped. For example, "2345,x,2888" gives [2345, 2888], and ",2345" gives
     * [2345] after logging the empty piece.
     */
    private void stringToTargetFenceId(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        String[] idArray = targetId.split(",");
        targetFenceId.clear();
        for (String idStr : idArray) {
            try {
                int id = Integer.parseInt(idStr);
                targetFenceId.add(id);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "NumberFormatException occurred: " + e.getMessage());
            }
        }
    }

    /**
     * Inverse of stringToTargetFenceId for the database column: [2345, 2888] becomes "2345,2888",
     * and an empty list becomes "" rather than null, so the TEXT column always gets a value.
     */
    private String targetFenceIdToString() {
        if (ArrayUtils.isEmpty(targetFenceId)) {
            return "";
        }
        return TextUtils.join(",", targetFenceId);
    }

    /**
     * Bounds-checked read: an index past the end or a null array yields null instead of an
     * ArrayIndexOutOfBoundsException, and fromSplitItem treats that the same as an empty item.
     */
    private static String getIdxFromArray(String[] source, int idx) {
        if (source == null || idx >= source.length) {
            return null;
        } else {
            return source[idx];
        }
    }

    /**
     * 是否为内部领地
     *
     * @return TRUE 内部领地
     */
    public boolean isInternal() {
        // Helper.isInternal counts PORT, AIRPORT, PORT_GUARDIAN and TRAIN, so FAST_ENABLE and
        // DISABLE_RESTRAIN records are not internal.
        return Type.Helper.isInternal(fenceType);
    }

    /**
     * 从保存领地数据的游标中获取FenceData列表。
     *
     * @param cursor 保存领地数据的游标。
     * @return FenceData list.
     */
    public static List<FenceData> getListFromDBCursor(Cursor cursor) {
        // Returns null, not an empty list, for a null or empty cursor, so callers must null-check.
        // The cursor is not closed here, so its owner closes it.
        if (cursor == null) {
            Logger.e(TAG, "Input cursor is invalid!");
            return null;
        }

        if (cursor.getCount() <= 0) {
            Logger.e(TAG, "Cursor is empty! Query failed!");
            return null;
        }

        List<FenceData> dataList = null;
        // The loop reads the current row before advancing, so a one-row cursor yields one element.
        // Each row goes through fromValidCursor, whose getColumnIndexOrThrow throws
        // IllegalArgumentException if a column is missing, and that exception leaves this method.
        if (cursor.moveToFirst()) {
            dataList = new ArrayList<>();
            while (true) {
                dataList.add(fromValidCursor(cursor));
                if (!cursor.moveToNext()) {
                    break;
                }
            }

            int size = dataList.size();
            Logger.i(TAG, "getListFromDBCursor size: " + size);
        }

        return dataList;
    }

    /**
     * Column indexes are looked up by name for each row, so the query may list columns in any
     * order but must include all 21 named here. Fields with no column keep their declaration
     * defaults: matchType -1, featureDatas null, and collectCycle and the other joinExtraInfo
     * values 0.
     */
    private static FenceData fromValidCursor(Cursor cursor) {
        final int idxId = cursor.getColumnIndexOrThrow(Columns.FENCE_ID);
        final int idxName = cursor.getColumnIndexOrThrow(Columns.FENCE_NAME);
        final int idxFenceType = cursor.getColumnIndexOrThrow(Columns.FENCE_TYPE);
        final int idxCityCode = cursor.getColumnIndexOrThrow(Columns.CITY_CODE);
        final int idxMcc1 = cursor.getColumnIndexOrThrow(Columns.MCC1);
        final int idxMcc2 = cursor.getColumnIndexOrThrow(Columns.MCC2);
        final int idxCenterLon = cursor.getColumnIndexOrThrow(Columns.CENTER_LONGITUDE);
        final int idxCenterLat = cursor.getColumnIndexOrThrow(Columns.CENTER_LATITUDE);
        final int idxRadius = cursor.getColumnIndexOrThrow(Columns.RADIUS);
        final int idxFastRadius = cursor.getColumnIndexOrThrow(Columns.FAST_RADIUS);
        final int idxFastSpeed = cursor.getColumnIndexOrThrow(Columns.FAST_SPEED);
        final int idxTargetFenceId = cursor.getColumnIndexOrThrow(Columns.TARGET_FENCE_ID);
        final int idxLevel = cursor.getColumnIndexOrThrow(Columns.LEVEL);
        final int idxFenceHVer = cursor.getColumnIndexOrThrow(Columns.FENCE_HVER);
        final int idxFeatureHVer = cursor.getColumnIndexOrThrow(Columns.FEATURE_HVER);
        final int idxFenceUrl = cursor.getColumnIndexOrThrow(Columns.FENCE_URL);
        final int idxFeatureUrl = cursor.getColumnIndexOrThrow(Columns.FEATURE_URL);
        final int idxUpdateState = cursor.getColumnIndexOrThrow(Columns.UPDATE_STATE);
        final int idxFeatureUpdateState = cursor.getColumnIndexOrThrow(Columns.FEATURE_UPDATE_STATE);
        final int idxPriority = cursor.getColumnIndexOrThrow(Columns.PRIORITY);
        final int idxSupportPopWindow = cursor.getColumnIndexOrThrow(Columns.SUPPORT_POP_WINDOW);

        FenceData data = new FenceData();
        // Fields are assigned directly, bypassing the setters, and fenceType is not checked
        // against isTypeValid, so any stored integer is accepted.
        data.fenceId = cursor.getInt(idxId);
        data.fenceName = cursor.getString(idxName);
        data.fenceType = cursor.getInt(idxFenceType);
        data.cityCode = cursor.getString(idxCityCode);
        data.mcc1 = cursor.getString(idxMcc1);
        data.mcc2 = cursor.getString(idxMcc2);
        data.centerLongitude = cursor.getString(idxCenterLon);
        data.centerLatitude = cursor.getString(idxCenterLat);
        data.radius = cursor.getInt(idxRadius);
        data.fastRadius = cursor.getInt(idxFastRadius);
        data.fastSpeed = cursor.getInt(idxFastSpeed);
        // The TEXT column is split back into integers; an empty value leaves the list empty.
        data.stringToTargetFenceId(cursor.getString(idxTargetFenceId));
        data.level = cursor.getInt(idxLevel);
        data.fenceHVer = cursor.getString(idxFenceHVer);
        data.featureHVer = cursor.getString(idxFeatureHVer);
        data.fenceUrl = cursor.getString(idxFenceUrl);
        data.featureUrl = cursor.getString(idxFeatureUrl);
        data.updateState = cursor.getInt(idxUpdateState);
        data.updateFeatureState = cursor.getInt(idxFeatureUpdateState);
        data.priority = cursor.getInt(idxPriority);
        data.supportPopWindow = cursor.getInt(idxSupportPopWindow);

        return data;
    }

    /**
     * 将FenceDate转换为Values
     *
     * @return 转换后的Values
     */
    public ContentValues toContentValue() {
        // Produces one fence_data row keyed by the same Columns names as TABLE_CREATE_STATEMENT
        // and fromValidCursor, so writing and then reading a row keeps these 21 fields. The
        // constructor argument is only an initial capacity, and the map grows to hold every entry.
        ContentValues values = new ContentValues(3);
        values.put(Columns.FENCE_ID, this.fenceId);
        values.put(Columns.FENCE_NAME, this.fenceName);
        values.put(Columns.FENCE_TYPE, this.fenceType);
        values.put(Columns.CITY_CODE, this.cityCode);
        values.put(Columns.MCC1, this.mcc1);
        values.put(Columns.MCC2, this.mcc2);
        values.put(Columns.CENTER_LONGITUDE, this.centerLongitude);
        values.put(Columns.CENTER_LATITUDE, this.centerLatitude);
        values.put(Columns.RADIUS, this.radius);
        values.put(Columns.FAST_RADIUS, this.fastRadius);
        values.put(Columns.FAST_SPEED, this.fastSpeed);
        // The id list is flattened to "2345,2888" form; an empty list is stored as "", which
        // fromValidCursor turns back into an empty list.
        values.put(Columns.TARGET_FENCE_ID, targetFenceIdToString());
        values.put(Columns.LEVEL, this.level);
        values.put(Columns.FENCE_HVER, fenceHVer);
        values.put(Columns.FEATURE_HVER, featureHVer);
        values.put(Columns.FENCE_URL, fenceUrl);
        values.put(Columns.FEATURE_URL, featureUrl);
        values.put(Columns.UPDATE_STATE, updateState);
        values.put(Columns.FEATURE_UPDATE_STATE, updateFeatureState);
        values.put(Columns.PRIORITY, priority);
        values.put(Columns.SUPPORT_POP_WINDOW, supportPopWindow);
        return values;
    }

    /**
     * 根据 fenceType 判断是否处于领地内
     *
     * @param fenceType 领地类型
     * @return TRUE 处于领地内， FALSE 处于领地外
     */
    public static boolean isInFence(int fenceType) {
        // Only -1 (NOT_IN_FENCE) counts as outside; any other value, including UNSPECIFILED (0)
        // and numbers outside Type, counts as inside. A newly constructed FenceData has fenceType
        // 0 and so reads as inside.
        return fenceType != Type.NOT_IN_FENCE;
    }

    /**
     * 判断是否处于入境领地内
     *
     * @return TRUE 处于入境领地
     */
    public boolean isInInboundFence() {
        // Applies the same three-type test as the static overload below to this record's type; a
        // type added to one check and not the other would make them disagree.
        return fenceType == Type.AIRPORT || fenceType == Type.PORT || fenceType == Type.PORT_GUARDIAN;
    }

    /**
     * 判断是否处于入境领地内
     *
     * @param fenceType 领地类型
     * @return TRUE 处于入境领地
     */
    public static boolean isInInboundFence(int fenceType) {
        // Static form for when only a type code is at hand: for example, PORT_GUARDIAN gives true
        // here, while isPortFence gives false for the same value.
        return fenceType == Type.AIRPORT || fenceType == Type.PORT || fenceType == Type.PORT_GUARDIAN;
    }

    /**
     * 判断是否为 PORT 类型领地
     *
     * @param fenceType 领地类型
     * @return TRUE 为 PORT 类型领地
     */
    public static boolean isPortFence(int fenceType) {
        // Matches PORT alone; PORT_GUARDIAN is excluded even though the inbound checks group the
        // two.
        return fenceType == Type.PORT;
    }

    /**
     * 判断是否处于出境领地内
     *
     * @param fenceType 领地类型
     * @return TRUE 处于出境领地内
     */
    public static boolean isInOutboundFence(int fenceType) {
        // The outbound and inbound sets do not overlap: FAST_ENABLE and DISABLE_RESTRAIN are
        // outbound only, AIRPORT, PORT and PORT_GUARDIAN are inbound only, and TRAIN, UNSPECIFILED
        // and NOT_IN_FENCE belong to neither.
        return fenceType == Type.FAST_ENABLE || fenceType == Type.DISABLE_RESTRAIN;
    }

    /**
     * 判断是否处于免控领地中
     *
     * @param fenceType 领地类型
     * @return TRUE 处于免控领地
     */
    public static boolean isInDisableRestrainFence(int fenceType) {
        // DISABLE_RESTRAIN is also an outbound type, so a true result here means isInOutboundFence
        // is true for the same value.
        return fenceType == Type.DISABLE_RESTRAIN;
    }

    /**
     * 判断是否处于免控领地中
     *
     * @return TRUE 处于免控领地
     */
    public boolean isInDisableRestrainFence() {
        return fenceType == Type.DISABLE_RESTRAIN;
    }

    /**
     * 判断是否命中的是 CellID
     *
     * @return TRUE 命中CellID, FALSE 未命中CellID
     */
    public boolean isCellIdMatched() {
        // Only CELLID (1) matches; BSSID (0) and NO_MATCH (-1) give false. Records read from the
        // database always have matchType -1 here, since no column holds it.
        return matchType == MatchType.CELLID;
    }

    /**
     * Create a not in fence FenceData.
     *
     * @return FenceData
     */
    public static FenceData createEmptyData() {
        // Builds a new instance on each call, unlike the shared DEFAULT_NOT_IN_FENCE; every other
        // field keeps its declaration default, for example fenceId -1 and supportPopWindow 1.
        FenceData data = new FenceData();
        data.fenceType = Type.NOT_IN_FENCE;

        return data;
    }

    /**
     * 若cellid开关关闭，需将命中CellID锁定领地的领地置空
     */
    public void handleCellIdSwitchClosed() {
        // Both conditions must hold: a PORT record matched by BSSID, or a non-PORT record matched
        // by cell ID, is left unchanged. When both hold, only the type and match type are reset,
        // so isInFence turns false while getFenceId still returns the old id.
        if (fenceType == Type.PORT && isCellIdMatched()) {
            fenceType = Type.NOT_IN_FENCE;
            matchType = MatchType.NO_MATCH;
        }
    }

    /**
     * Find target fence data from fence data list
     *
     * @param fenceDataList fence data list
     * @param fenceId       target fence id
     * @return FenceData
     */
    public static FenceData getTargetFenceData(List<FenceData> fenceDataList, int fenceId) {
        // Linear scan returning the first record with a matching id. A null list, an empty list
        // and no match all return null; with duplicate ids only the earliest entry is found.
        if (!ArrayUtils.isEmpty(fenceDataList)) {
            for (FenceData fenceData : fenceDataList) {
                if (fenceData.getFenceId() == fenceId) {
                    return fenceData;
                }
            }
        }
        return null;
    }

    /**
     * FenceData to FenceInfo
     *
     * @return FenceInfo.
     */
    public FenceInfo toFenceInfo() {
        // Copies into a FenceInfo only the type, id, match type and runtime extras; position,
        // radii, names and portFenceCount are not carried over. fenceId goes to setMatchFenceId
        // and outboundingType to setOutboundFactor.
        FenceInfo fenceInfo = new FenceInfo();
        fenceInfo.setFenceType(fenceType);
        fenceInfo.setCollectCycle(collectCycle);
        fenceInfo.setMatchFenceId(fenceId);
        fenceInfo.setMatchType(matchType);
        fenceInfo.setRemainToExit(remainTimesToExitPort);
        fenceInfo.setRemainToStable(remainTimesToPortStable);
        fenceInfo.setOutboundFactor(outboundingType);
        fenceInfo.setMcc460Probability(mcc460Probability);
        return fenceInfo;
    }

    /**
     * Is allow pop window.
     *
     * @return TRUE for allow
     */
    public boolean isAllowPopWindow() {
        // Only POP (1) allows; DO_NOT_POP (0), NA (-1) and any other value give false. Because the
        // field starts at 1 and restore also falls back to 1, a record without this setting allows
        // pop windows.
        return supportPopWindow == SupportPopWindow.POP;
    }

    /**
     * 领地的配置信息
     */
    public interface Config {
        /**
         * 从一条text中解析出来的数据个数.
         */
        int LINE_ITEM_COUNT = 18;
    }

    /**
     * MatchType
     */
    public interface MatchType {
        /* 0: BSSID */
        /**
         * 匹配的BSSID定位信息.
         */
        int BSSID = 0;
        /* 1: CELLID */
        /**
         * 匹配的CELLID定位信息.
         */
        int CELLID = 1;
        /* -1：不命中任何一种 */
        /**
         * 不匹配为指定类型.
         */
        int NO_MATCH = -1;
    }

    /**
     * 领地类型
     */
    public interface Type {
        /**
         * 未指定
         */
        int UNSPECIFILED = 0;
        /**
         * 机场领地
         */
        int AIRPORT = 1;
        /**
         * 车站类领地
         */
        int PORT = 2;
        /**
         * 快速启用领地
         */
        int FAST_ENABLE = 3;

        /**
         * 不在领地内
         */
        int NOT_IN_FENCE = -1;

        /**
         * 免控领地
         */
        int DISABLE_RESTRAIN = 4;

        /**
         * PORT_GUARDIAN 码头守卫类.
         */
        int PORT_GUARDIAN = 5;

        /**
         * TRAIN 高铁.
         */
        int TRAIN = 6;

        /**
         * Type helper.
         */
        class Helper {
            /**
             * is type valid
             *
             * @param type fence type
             * @return whether valid
             */
            public static boolean isTypeValid(int type) {
                // Accepts NOT_IN_FENCE and the six types 1 to 6. Among the declared constants only
                // UNSPECIFILED (0) fails, along with any undeclared number, so fromSplitItem
                // rejects a line whose type is 0 or 7.
                return type == Type.PORT || type == Type.AIRPORT || type == Type.NOT_IN_FENCE
                        || type == Type.FAST_ENABLE || type == Type.DISABLE_RESTRAIN
                        || type == Type.PORT_GUARDIAN || type == Type.TRAIN;
            }

            /**
             * is internal fence
             *
             * @param fenceType fence type
             * @return is internal
             */
            static boolean isInternal(int fenceType) {
                // The internal set is the inbound set (AIRPORT, PORT, PORT_GUARDIAN) plus TRAIN.
                // The method is package-private, so callers outside the package reach it through
                // the instance method isInternal().
                return fenceType == Type.PORT || fenceType == Type.AIRPORT || fenceType == Type.PORT_GUARDIAN
                        || fenceType == Type.TRAIN;
            }
        }
    }

    /**
     * 下发的SupportPopWindow，意义相同.
     */
    public interface SupportPopWindow {
        /**
         * 不知道.
         */
        int NA = -1;

        /**
         * 不弹窗.
         */
        int DO_NOT_POP = 0;

        /**
         * 弹窗.
         */
        int POP = 1;
    }

    /**
     * UpdateState Type.
     */
    public interface UpdateState {

        /**
         * 无指定状态.
         */
        int NONE = -1;

        /**
         * 更新中.
         */
        int UPDATING = 0;

        /**
         * 更新结束.
         */
        int UPDATED = 1;
    }

    /**
     * Status code.
     */
    public interface PortGuardianLevel {
        int UNKNOWN = 998;
        int OUT = 999;
    }

    /**
     * 存储在数据库中的字段名称
     */
    public interface Columns {
        /**
         * fence ID
         */
        String FENCE_ID = "fenceId";

        /**
         * fence name
         */
        String FENCE_NAME = "fenceName";

        /**
         * fence type
         */
        String FENCE_TYPE = "fenceType";

        /**
         * city code
         */
        String CITY_CODE = "cityCode";

        /**
         * mcc 1.
         */
        String MCC1 = "mcc1";

        /**
         * mcc 2.
         */
        String MCC2 = "mcc2";

        /**
         * center longitude.
         */
        String CENTER_LONGITUDE = "centerLongitude";

        /**
         * center latitude.
         */
        String CENTER_LATITUDE = "centerLatitude";

        /**
         * radius.
         */
        String RADIUS = "radius";

        /**
         * fastRadius.
         */
        String FAST_RADIUS = "fastRadius";

        /**
         * fastSpeed.
         */
        String FAST_SPEED = "fastSpeed";

        /**
         * targetFenceId.
         */
        String TARGET_FENCE_ID = "targetFenceId";

        /**
         * level.
         */
        String LEVEL = "level";

        /**
         * fence ver.
         */
        String FENCE_HVER = "fenceHVer";

        /**
         * feature ver.
         */
        String FEATURE_HVER = "featureHVer";

        /**
         * fence url.
         */
        String FENCE_URL = "fenceUrl";

        /**
         * feature url.
         */
        String FEATURE_URL = "featureUrl";

        /**
         * update state.
         */
        String UPDATE_STATE = "updateState";

        /**
         * update feature state.
         */
        String FEATURE_UPDATE_STATE = "featureUpdateState";

        /**
         * priority.
         */
        String PRIORITY = "priority";

        /**
         * SupportPopWindow.
         */
        String SUPPORT_POP_WINDOW = "supportPopWindow";
    }

    /**
     * cell特征库的字段名称.
     */
    public interface CellFeatureColumns {
        /**
         * id.
         */
        String ID = "_id";

        /**
         * fence id.
         */
        String FENCE_ID = "fenceId";

        /**
         * cell id.
         */
        String CELL_ID = "cellID";

        /**
         * lac.
         */
        String LAC_ID = "lac";

        /**
         * mobile country code.
         */
        String MCC = "mcc";

        /**
         * network code.
         */
        String MNC = "mnc";

        /**
         * 日常高级别信号.
         */
        String HIGH_LEVEL_STAY = "highLevelStay";

        /**
         * 日常中级别信号.
         */
        String MEDIUM_LEVEL_STAY = "mediumLevelStay";

        /**
         * 日常低级别信号.
         */
        String LOW_LEVEL_STAY = "lowLevelStay";

        /**
         * 高级别信号退出.
         */
        String HIGH_LEVEL_EXIT = "highLevelExit";

        /**
         * 中级别信号退出.
         */
        String MEDIUM_LEVEL_EXIT = "mediumLevelExit";

        /**
         * 低级别信号退出.
         */
        String LOW_LEVEL_EXIT = "lowLevelExit";

    }

    /**
     * the specific feature of Wifi.
     */
    public interface WifiFeatureColumns {
        /**
         * 主键.
         */
        String ID = "_id";

        /**
         * fence id.
         */
        String FENCE_ID = "fenceId";

        /**
         * bssid.
         */
        String BSS_ID = "bssid";

        /**
         * 日常高级别信号.
         */
        String HIGH_LEVEL_STAY = "highLevelStay";

        /**
         * 日常中级别信号.
         */
        String MEDIUM_LEVEL_STAY = "mediumLevelStay";

        /**
         * 日常低级别信号.
         */
        String LOW_LEVEL_STAY = "lowLevelStay";

        /**
         * 高级别信号退出.
         */
        String HIGH_LEVEL_EXIT = "highLevelExit";

        /**
         * 中级别信号退出.
         */
        String MEDIUM_LEVEL_EXIT = "mediumLevelExit";

        /**
         * 低级别信号退出.
         */
        String LOW_LEVEL_EXIT = "lowLevelExit";
    }

    /**
     * 领地、cellinfo、特征库相关的数据库语句以及存储的具体内容
     */
    public interface SQLConfig {
        /**
         * table name
         */
        String TABLE_NAME = "fence_data";

        /**
         * fence data table create statement
         */
        String TABLE_CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME + " (" + Columns.FENCE_ID + " INTEGER PRIMARY KEY, "
                + Columns.FENCE_TYPE + " INTEGER, " + Columns.FENCE_NAME + " TEXT, " + Columns.CITY_CODE + " TEXT, " +
                Columns.MCC1
                + " TEXT, " + Columns.MCC2 + " TEXT, " + Columns.CENTER_LONGITUDE + " TEXT, " + Columns
                .CENTER_LATITUDE
                + " TEXT, " + Columns.RADIUS + " INTEGER," + Columns.FAST_RADIUS + " INTEGER," + Columns.FAST_SPEED
                + " INTEGER," + Columns.TARGET_FENCE_ID + " TEXT," + Columns.LEVEL + " SMALLINT," + Columns.FENCE_HVER +
                " TEXT, "
                + Columns.FEATURE_HVER + " TEXT, " + Columns.FENCE_URL + " TEXT, " + Columns.FEATURE_URL
                + " TEXT, " + Columns.UPDATE_STATE + " INTEGER, " + Columns.FEATURE_UPDATE_STATE + " INTEGER, "
                + Columns.PRIORITY + " INTEGER, " + Columns.SUPPORT_POP_WINDOW + " INTEGER)";

        /**
         * fence data table upgrade for 1_2
         */
        String UPGRADE_1_2 = "alter table " + TABLE_NAME + " add " + Columns.PRIORITY + " integer default 0";


        /**
         * fence data table upgrade for 1_2.
         * 更新优先级字段内容
         */
        String UPGRADE_1_2_PRIORTY_AIRPORT = "update " + TABLE_NAME + " set " + Columns.PRIORITY + " = 70 where "
                + Columns.FENCE_TYPE + " = " + Type.AIRPORT;

        /**
         * fence data table upgrade for 1_2.
         * 更新优先级字段内容
         */
        String UPGRADE_1_2_PRIORTY_FAST_ENABLE = "update " + TABLE_NAME + " set " + Columns.PRIORITY + " = 80 where "
                + Columns.FENCE_TYPE + " = " + Type.FAST_ENABLE;

        /**
         * fence data table upgrade for 1_2.
         * 更新优先级字段内容
         */
        String UPGRADE_1_2_PRIORTY_DISABLE_RESTRAIN = "update " + TABLE_NAME + " set " + Columns.PRIORITY
                + " = 100 where "
                + Columns.FENCE_TYPE + " = " + Type.DISABLE_RESTRAIN;

        /**
         * fence data table upgrade for 1_2.
         * 更新优先级字段内容
         */
        String UPGRADE_1_2_PRIORTY_PORT = "update " + TABLE_NAME + " set " + Columns.PRIORITY + " = 90 where "
                + Columns.FENCE_TYPE + " = " + Type.PORT;

        /**
         * fence data table upgrade for port guardian.
         * 更新优先级字段内容
         */
        String UPGRADE_1_2_PRIORTY_PORT_GUARDIAN = "update " + TABLE_NAME + " set " + Columns.PRIORITY
                + " = 10 where "
                + Columns.FENCE_TYPE + " = " + Type.PORT_GUARDIAN;

        /**
         * fence data table upgrade for train.
         * 更新优先级字段内容.
         */
        String UPGRADE_1_2_PRIORTY_TRAIN = "update " + TABLE_NAME + " set " + Columns.PRIORITY
                + " = 60 where "
                + Columns.FENCE_TYPE + " = " + Type.TRAIN;

        /**
         * cell feature info table name
         */
        String TABLE_CELL_FEATURE = "cell_feature";

        /**
         * cell feature info create statement
         */
        String TABLE_CELL_FEATURE_CREATE_STATEMENT = "CREATE TABLE " + TABLE_CELL_FEATURE + " (" + CellFeatureColumns
                .ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CellFeatureColumns.FENCE_ID + " INTEGER, "
                + CellFeatureColumns.HIGH_LEVEL_EXIT + " DECIMAL(10,4), " + CellFeatureColumns
                .HIGH_LEVEL_STAY + " DECIMAL(10,4), " + CellFeatureColumns.MEDIUM_LEVEL_EXIT + " DECIMAL(10,4), "
                + CellFeatureColumns.MEDIUM_LEVEL_STAY + " DECIMAL(10,4), " + CellFeatureColumns.LOW_LEVEL_EXIT
                + " DECIMAL(10,4), " + CellFeatureColumns.LOW_LEVEL_STAY + " DECIMAL(10,4), " + CellFeatureColumns
                .CELL_ID + " TEXT, " + CellFeatureColumns.LAC_ID + " TEXT, " + CellFeatureColumns.MCC + " TEXT, "
                + CellFeatureColumns.MNC + " TEXT)";

        /**
         * wifi特征数据库名字
         */
        String TABLE_WIFI_FEATURE = "wifi_feature";

        /**
         * wifi feature table create statement
         */
        String TABLE_WIFI_FEATURE_CREATE_STATEMENT =
                "CREATE TABLE " + TABLE_WIFI_FEATURE + " (" + WifiFeatureColumns.ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, " + WifiFeatureColumns.FENCE_ID + " INTEGER, "
                        + WifiFeatureColumns.HIGH_LEVEL_EXIT + " DECIMAL(10,4), " + WifiFeatureColumns.HIGH_LEVEL_STAY
                        + " DECIMAL(10,4), " + WifiFeatureColumns.MEDIUM_LEVEL_EXIT + " DECIMAL(10,4), "
                        + WifiFeatureColumns.MEDIUM_LEVEL_STAY + " DECIMAL(10,4), "
                        + WifiFeatureColumns.LOW_LEVEL_EXIT + " DECIMAL(10,4), " + WifiFeatureColumns.LOW_LEVEL_STAY
                        + " DECIMAL(10,4), "
                        + WifiFeatureColumns.BSS_ID + " BIGINT)";

        /**
         * cell feature info view
         */
        String CELL_FEATURE_INFO_VIEW = "cell_feature_info_view";

        /**
         * cell feature database view
         */
        String CREATE_CELL_FEATURE_INFO_VIEW = "create view " + CELL_FEATURE_INFO_VIEW + " as select "
                + "cell_info._id, cell_info.fenceId, cell_info.cellId,cell_info.lac, cell_info.mcc, cell_info.mnc, "
                + CellFeatureColumns.HIGH_LEVEL_EXIT + ", " + CellFeatureColumns.HIGH_LEVEL_STAY + ", "
                + CellFeatureColumns.MEDIUM_LEVEL_EXIT + ", " + CellFeatureColumns.MEDIUM_LEVEL_STAY + ", "
                + CellFeatureColumns.LOW_LEVEL_EXIT + ", " + CellFeatureColumns.LOW_LEVEL_STAY + " from "
                + "cell_info left join " + TABLE_CELL_FEATURE + " on" + " (cell_info.fenceId = "
                + TABLE_CELL_FEATURE + "." + CellFeatureColumns.FENCE_ID
                + " and cell_info.cellId = " + TABLE_CELL_FEATURE + "." + CellFeatureColumns.CELL_ID
                + " and cell_info.lac = " + TABLE_CELL_FEATURE + "." + CellFeatureColumns.LAC_ID
                + " and cell_info.mcc = " + TABLE_CELL_FEATURE + "." + CellFeatureColumns.MCC
                + " and cell_info.mnc = " + TABLE_CELL_FEATURE + "." + CellFeatureColumns.MNC + ")";

        /**
         * wifi feature info view
         */
        String WIFI_FEATURE_INFO_VIEW = "wifi_feature_info_view";

        /**
         * wifi feature database view
         */
        String CREATE_WIFI_FEATURE_INFO_VIEW =
                "create view " + WIFI_FEATURE_INFO_VIEW + " as select "
                        + "wifi_info._id, wifi_info.fenceId, wifi_info.bssid, "
                        + WifiFeatureColumns.HIGH_LEVEL_EXIT + ", " + WifiFeatureColumns.HIGH_LEVEL_STAY + ", "
                        + WifiFeatureColumns.MEDIUM_LEVEL_EXIT + ", " + WifiFeatureColumns.MEDIUM_LEVEL_STAY + ", "
                        + WifiFeatureColumns.LOW_LEVEL_EXIT + ", " + WifiFeatureColumns.LOW_LEVEL_STAY + " from "
                        + "wifi_info left join " + TABLE_WIFI_FEATURE + " on"
                        + " (wifi_info.fenceId = "
                        + TABLE_WIFI_FEATURE + "." + WifiFeatureColumns.FENCE_ID + " and "
                        + "wifi_info.bssid = "
                        + TABLE_WIFI_FEATURE + "." + WifiFeatureColumns.BSS_ID + ")";

    }
}
