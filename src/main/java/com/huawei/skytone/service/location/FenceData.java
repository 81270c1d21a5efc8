/*
 * Holds one geofence record and converts it between three forms: a split text line read by
 * fromSplitItem, a row of the fence_data SQLite table written by toContentValue and read back by
 * getListFromDBCursor, and a JSON string produced by store and consumed by restore for the
 * Storable contract. Each form carries a different subset of fields, so a round trip through one
 * form can lose fields that only another form keeps. Nested interfaces hold the integer codes,
 * column names and SQL statements for the fence table, the two feature tables and their join
 * views. Static predicates sort fence type codes into inbound, outbound, internal and port groups,
 * and isInRestrainFenceGroup checks a fence id against configuration fetched through Hive.
 */
package com.huawei.skytone.service.location;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.restrainfence.RestrainFenceData;
import com.huawei.skytone.model.config.restrainfence.RestrainFenceGroupConfig;
import com.huawei.skytone.model.config.restrainfence.RestrainFenceGroupData;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * data class for fence information.
 *
 */
@Keep
public class FenceData implements Storable {
    private static final String TAG = "FenceData";

    /**
     * Shared static instance whose only non-default field is fenceType NOT_IN_FENCE; fenceId stays
     * INVALID_FENCE_ID and every other field keeps its declared default.
     */
    public static final FenceData DEFAULT_NOT_IN_FENCE;

    /**
     * A new FenceData starts with this fenceId until a setter, fromSplitItem, restore or a cursor
     * row assigns a real one.
     */
    public static final int INVALID_FENCE_ID = -1;

    static {
        DEFAULT_NOT_IN_FENCE = new FenceData();
        DEFAULT_NOT_IN_FENCE.fenceType = Type.NOT_IN_FENCE;
    }

    /**
     * Codes for the updateState and updateFeatureState fields. A new instance holds 0 in both,
     * which equals UPDATING, until a setter or a cursor row changes it.
     */
    public interface UpdateState {
        public static final int UPDATED = 1;
        public static final int NONE = -1;
        public static final int UPDATING = 0;
    }

    public interface Config {
        /**
         * Smallest item count fromSplitItem accepts: items 0 through 17 must exist, while item 18
         * (supportPopWindow) is read only when the array has 19 or more items.
         */
        public static final int LINE_ITEM_COUNT = 18;
    }

    /**
     * Codes for matchType; NO_MATCH (-1) is also the field's initial value. matchType travels only
     * through the JSON form, never through the table row or the text line.
     */
    public interface MatchType {
        public static final int BSSID = 0;
        public static final int CELLID = 1;
        public static final int NO_MATCH = -1;
    }

    /**
     * Only POP makes isAllowPopWindow return true; DO_NOT_POP and NA both count as not allowed.
     */
    public interface SupportPopWindow {
        public static final int DO_NOT_POP = 0;
        public static final int POP = 1;
        public static final int NA = -1;
    }

    /**
     * Fence type codes. UNSPECIFILED (0) is the int default of fenceType on a plain new FenceData,
     * but isTypeValid rejects it, so fromSplitItem never yields it.
     */
    public interface Type {
        public static final int UNSPECIFILED = 0;
        public static final int NOT_IN_FENCE = -1;
        public static final int PORT = 2;
        public static final int AIRPORT = 1;
        public static final int FAST_ENABLE = 3;
        public static final int DISABLE_RESTRAIN = 4;
        public static final int PORT_GUARDIAN = 5;
        public static final int TRAIN = 6;

        class Helper {
            /**
             * True for PORT, AIRPORT, PORT_GUARDIAN and TRAIN; unlike isInInboundFence this set
             * includes TRAIN and excludes nothing else among the shipping types.
             */
            static boolean isInternal(int fenceType) {
                return fenceType == PORT || fenceType == AIRPORT || fenceType == PORT_GUARDIAN || fenceType == TRAIN;
            }

            /**
             * check the fence type is valid.
             *
             * @param fenceType fence type
             * @return true if the fence type is valid, otherwise false
             */
            public static boolean isTypeValid(int fenceType) {
                // Accepts every code except UNSPECIFILED (0); NOT_IN_FENCE (-1) counts as valid,
                // so a text line may explicitly describe a no-fence record.
                return fenceType == PORT || fenceType == AIRPORT
                    || fenceType == NOT_IN_FENCE || fenceType == FAST_ENABLE
                    || fenceType == DISABLE_RESTRAIN || fenceType == PORT_GUARDIAN || fenceType == TRAIN;
            }
        }
    }

    public interface PortGuardianLevel {
        int OUT = 999;
        int UNKNOWN = 998;
    }

    /**
     * Column names shared by toContentValue and fromValidCursor; they must match the names in
     * TABLE_CREATE_STATEMENT, since getColumnIndexOrThrow fails on any missing column. The JSON
     * keys in store and restore are separate literals that happen to use the same spelling.
     */
    public interface Columns {
        public static final String FENCE_ID = "fenceId";
        public static final String FENCE_NAME = "fenceName";
        public static final String FENCE_TYPE = "fenceType";
        public static final String CITY_CODE = "cityCode";
        public static final String MCC1 = "mcc1";
        public static final String MCC2 = "mcc2";
        public static final String CENTER_LONGITUDE = "centerLongitude";
        public static final String CENTER_LATITUDE = "centerLatitude";
        public static final String RADIUS = "radius";
        public static final String FAST_RADIUS = "fastRadius";
        public static final String FAST_SPEED = "fastSpeed";
        public static final String TARGET_FENCE_ID = "targetFenceId";
        public static final String LEVEL = "level";
        public static final String FENCE_HVER = "fenceHVer";
        public static final String FEATURE_HVER = "featureHVer";
        public static final String FENCE_URL = "fenceUrl";
        public static final String FEATURE_URL = "featureUrl";
        public static final String UPDATE_STATE = "updateState";
        public static final String FEATURE_UPDATE_STATE = "featureUpdateState";
        public static final String PRIORITY = "priority";
        public static final String SUPPORT_POP_WINDOW = "supportPopWindow";
    }

    /**
     * Column names of the cell_feature table and of cell_feature_info_view; the view also exposes
     * fenceId, lac, mcc and mnc from cell_info.
     */
    public interface CellFeatureColumns {
        public static final String ID = "_id";
        public static final String FENCE_ID = "fenceId";
        public static final String HIGH_LEVEL_EXIT = "highLevelExit";
        public static final String HIGH_LEVEL_STAY = "highLevelStay";
        public static final String MEDIUM_LEVEL_EXIT = "mediumLevelExit";
        public static final String MEDIUM_LEVEL_STAY = "mediumLevelStay";
        public static final String LOW_LEVEL_EXIT = "lowLevelExit";
        public static final String LOW_LEVEL_STAY = "lowLevelStay";
        public static final String CELL_ID = "cellID";
        public static final String LAC_ID = "lac";
        public static final String MCC = "mcc";
        public static final String MNC = "mnc";
    }

    /**
     * Column names of the wifi_feature table and of wifi_feature_info_view, where bssid is the
     * join key with wifi_info.
     */
    public interface WifiFeatureColumns {
        public static final String ID = "_id";
        public static final String FENCE_ID = "fenceId";
        public static final String HIGH_LEVEL_EXIT = "highLevelExit";
        public static final String HIGH_LEVEL_STAY = "highLevelStay";
        public static final String MEDIUM_LEVEL_EXIT = "mediumLevelExit";
        public static final String MEDIUM_LEVEL_STAY = "mediumLevelStay";
        public static final String LOW_LEVEL_EXIT = "lowLevelExit";
        public static final String LOW_LEVEL_STAY = "lowLevelStay";
        public static final String BSS_ID = "bssid";

    }

    public interface SQLConfig {
        public static final String TABLE_NAME = "fence_data";
        public static final String CELL_FEATURE_INFO_VIEW = "cell_feature_info_view";
        public static final String WIFI_FEATURE_INFO_VIEW = "wifi_feature_info_view";
        public static final String TABLE_CELL_FEATURE = "cell_feature";
        public static final String TABLE_WIFI_FEATURE = "wifi_feature";

        /**
         * Six DECIMAL(10,4) columns hold the high, medium and low exit and stay values per cell;
         * one fence may own many rows, keyed by the autoincrement _id.
         */
        public static final String TABLE_CELL_FEATURE_CREATE_STATEMENT =
                "CREATE TABLE cell_feature (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "fenceId INTEGER, "
                + "highLevelExit DECIMAL(10,4), "
                + "highLevelStay DECIMAL(10,4), "
                + "mediumLevelExit DECIMAL(10,4), "
                + "mediumLevelStay DECIMAL(10,4), "
                + "lowLevelExit DECIMAL(10,4), "
                + "lowLevelStay DECIMAL(10,4), "
                + "cellID TEXT, "
                + "lac TEXT, "
                + "mcc TEXT, "
                + "mnc TEXT)";

        /**
         * Same six level columns as cell_feature, but rows are identified by a BIGINT bssid
         * instead of the four cell identity columns.
         */
        public static final String TABLE_WIFI_FEATURE_CREATE_STATEMENT =
                "CREATE TABLE wifi_feature (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "fenceId INTEGER, "
                + "highLevelExit DECIMAL(10,4), "
                + "highLevelStay DECIMAL(10,4), "
                + "mediumLevelExit DECIMAL(10,4), "
                + "mediumLevelStay DECIMAL(10,4), "
                + "lowLevelExit DECIMAL(10,4), "
                + "lowLevelStay DECIMAL(10,4), "
                + "bssid BIGINT)";

        /**
         * Left join keeps every cell_info row; cells with no matching cell_feature row on all five
         * keys (fenceId, cellId, lac, mcc, mnc) appear with null level columns.
         */
        public static final String CREATE_CELL_FEATURE_INFO_VIEW =
                "create view cell_feature_info_view as " + "select cell_info._id, cell_info.fenceId, "
                + "cell_info.cellId," + "cell_info.lac, " + "cell_info.mcc, " + "cell_info.mnc, "
                + "highLevelExit, highLevelStay, mediumLevelExit, mediumLevelStay, lowLevelExit, lowLevelStay"
                + " from cell_info left join cell_feature on "
                + "(cell_info.fenceId = cell_feature.fenceId"
                + " and cell_info.cellId = cell_feature.cellID"
                + " and cell_info.lac = cell_feature.lac"
                + " and cell_info.mcc = cell_feature.mcc"
                + " and cell_info.mnc = cell_feature.mnc)";

        /**
         * Left join on fenceId and bssid, so wifi_info rows without a feature row still appear,
         * with null level columns.
         */
        public static final String CREATE_WIFI_FEATURE_INFO_VIEW =
                "create view wifi_feature_info_view as " + "select wifi_info._id, wifi_info.fenceId, "
                + "wifi_info.bssid, "
                + "highLevelExit, highLevelStay, mediumLevelExit, mediumLevelStay, lowLevelExit, lowLevelStay"
                + " from wifi_info left join wifi_feature on "
                + "(wifi_info.fenceId = wifi_feature.fenceId"
                + " and wifi_info.bssid = wifi_feature.bssid)";

        /**
         * fenceId is the primary key, so inserting a second row with the same id conflicts;
         * targetFenceId is TEXT holding the comma-joined id list built by targetFenceIdToString.
         */
        public static final String TABLE_CREATE_STATEMENT =
                "CREATE TABLE fence_data (fenceId INTEGER PRIMARY KEY, " + "fenceType INTEGER, " + "fenceName TEXT, "
                + "cityCode TEXT, " + "mcc1 TEXT, " + "mcc2 TEXT, "
                + "centerLongitude TEXT, " + "centerLatitude TEXT, " + "radius INTEGER," + "fastRadius INTEGER,"
                + "fastSpeed INTEGER,"
                + "targetFenceId TEXT," + "level SMALLINT,"
                + "fenceHVer TEXT, " + "featureHVer TEXT, " + "fenceUrl TEXT, " + "featureUrl TEXT, "
                + "updateState INTEGER, " + "featureUpdateState INTEGER, " + "priority INTEGER, "
                + "supportPopWindow INTEGER)";

        /**
         * Adds the priority column with default 0; the statements below then give each known type
         * its priority, so any row whose type is not listed keeps 0.
         */
        public static final String UPGRADE_1_2 = "alter table " + TABLE_NAME + " add priority integer default 0";
        /**
         * Resulting order: DISABLE_RESTRAIN 100, PORT 90, FAST_ENABLE 80, AIRPORT 70, TRAIN 60,
         * PORT_GUARDIAN 10.
         */
        public static final String UPGRADE_1_2_PRIORTY_FAST_ENABLE = "update " + TABLE_NAME + " set priority = 80 where fenceType = 3";
        public static final String UPGRADE_1_2_PRIORTY_PORT = "update " + TABLE_NAME + " set priority = 90 where fenceType = 2";
        public static final String UPGRADE_1_2_PRIORTY_AIRPORT = "update " + TABLE_NAME + " set priority = 70 where fenceType = 1";
        public static final String UPGRADE_1_2_PRIORTY_DISABLE_RESTRAIN = "update " + TABLE_NAME + " set priority = 100 where fenceType = 4";
        public static final String UPGRADE_1_2_PRIORTY_PORT_GUARDIAN = "update " + TABLE_NAME + " set priority = 10 where fenceType = 5";
        public static final String UPGRADE_1_2_PRIORTY_TRAIN = "update " + TABLE_NAME + " set priority = 60 where fenceType = 6";
    }

    /**
     * Also the primary key in fence_data and the value getTargetFenceData and
     * isInRestrainFenceGroup compare against.
     */
    private int fenceId = INVALID_FENCE_ID;
    private String fenceName;
    private int fenceType;
    private String cityCode;
    private String mcc1;
    private String mcc2;
    /**
     * Set only by setMatchType or restore; no table column exists for it, so rows read through
     * fromValidCursor always start at -1.
     */
    private int matchType = -1;
    private String centerLongitude;
    private String centerLatitude;
    private int radius;
    private int fastRadius;
    private int fastSpeed;
    /**
     * Final list that is cleared and refilled in place by restore and stringToTargetFenceId rather
     * than replaced.
     */
    private final List<Integer> targetFenceId = new ArrayList<>();
    private int level;
    private int priority = 0;
    /**
     * These six fields are filled by joinExtraInfo or the setters and persist only through the
     * JSON form; the table and the text line have no columns for them.
     */
    private long collectCycle;
    private int remainTimesToPortStable;
    private int remainTimesToExitPort;
    private int outboundingType;
    private int mcc460Probability;
    private int portFenceCount;
    private String fenceHVer;
    private String featureHVer;
    private String fenceUrl;
    private String featureUrl;
    /**
     * These two states live in the table row only; store does not write them, so a JSON round trip
     * resets them to 0.
     */
    private int updateState;
    private int updateFeatureState;
    /**
     * Starts at POP (1), so a new instance allows pop windows until a source sets another value.
     */
    private int supportPopWindow = 1;
    /**
     * Stays null until setFeatureDatas or restore finds a featureDatas array; neither the table
     * nor the text line fills it.
     */
    private List<FeatureData> featureDatas = null;

    public void setCenterLatitude(String centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    public void setCenterLongitude(String centerLongitude) {
        this.centerLongitude = centerLongitude;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCollectCycle(long collectCycle) {
        this.collectCycle = collectCycle;
    }

    public void setFastRadius(int fastRadius) {
        this.fastRadius = fastRadius;
    }

    public void setFastSpeed(int fastSpeed) {
        this.fastSpeed = fastSpeed;
    }

    public void setFeatureHVer(String featureHVer) {
        this.featureHVer = featureHVer;
    }

    public void setFeatureUrl(String featureUrl) {
        this.featureUrl = featureUrl;
    }

    public void setFenceHVer(String fenceHVer) {
        this.fenceHVer = fenceHVer;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public void setFenceUrl(String fenceUrl) {
        this.fenceUrl = fenceUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setMcc1(String mcc1) {
        this.mcc1 = mcc1;
    }

    public void setMcc2(String mcc2) {
        this.mcc2 = mcc2;
    }

    public void setMcc460Probability(int mcc460Probability) {
        this.mcc460Probability = mcc460Probability;
    }

    public void setOutboundingType(int outboundingType) {
        this.outboundingType = outboundingType;
    }

    public void setPortFenceCount(int portFenceCount) {
        this.portFenceCount = portFenceCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRemainTimesToExitPort(int remainTimesToExitPort) {
        this.remainTimesToExitPort = remainTimesToExitPort;
    }

    public void setRemainTimesToPortStable(int remainTimesToPortStable) {
        this.remainTimesToPortStable = remainTimesToPortStable;
    }

    public void setSupportPopWindow(int supportPopWindow) {
        this.supportPopWindow = supportPopWindow;
    }

    public void setUpdateFeatureState(int updateFeatureState) {
        this.updateFeatureState = updateFeatureState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    public int getFenceId() {
        return fenceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public int getFenceType() {
        return fenceType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getMatchType() {
        return matchType;
    }

    public String getMcc1() {
        return mcc1;
    }

    public String getMcc2() {
        return mcc2;
    }

    public String getCenterLatitude() {
        return centerLatitude;
    }

    public String getCenterLongitude() {
        return centerLongitude;
    }

    public int getRadius() {
        return radius;
    }

    public int getFastRadius() {
        return fastRadius;
    }

    public int getFastSpeed() {
        return fastSpeed;
    }

    /**
     * Returns the internal list itself, so edits by the caller change this object and what store
     * and toContentValue write.
     */
    public List<Integer> getTargetFenceId() {
        return targetFenceId;
    }

    public int getLevel() {
        return level;
    }

    public long getCollectCycle() {
        return collectCycle;
    }

    public int getRemainTimesToPortStable() {
        return remainTimesToPortStable;
    }

    public int getRemainTimesToExitPort() {
        return remainTimesToExitPort;
    }

    public int getOutboundingType() {
        return outboundingType;
    }

    public int getMcc460Probability() {
        return mcc460Probability;
    }

    public int getPortFenceCount() {
        return portFenceCount;
    }

    public String getFenceHVer() {
        return fenceHVer;
    }

    public String getFeatureHVer() {
        return featureHVer;
    }

    public String getFenceUrl() {
        return fenceUrl;
    }

    public String getFeatureUrl() {
        return featureUrl;
    }

    public int getUpdateState() {
        return updateState;
    }

    public int getUpdateFeatureState() {
        return updateFeatureState;
    }

    public int getPriority() {
        return priority;
    }

    public int getSupportPopWindow() {
        return supportPopWindow;
    }

    /**
     * May be null when no feature data was ever set or restored.
     */
    public List<FeatureData> getFeatureDatas() {
        return featureDatas;
    }

    public void setFeatureDatas(List<FeatureData> featureDatas) {
        this.featureDatas = featureDatas;
    }

    /**
     * Sets the six fields that only the JSON form carries, in one call, typically after a record
     * was read from a source that lacks them.
     */
    public void joinExtraInfo(long collectCycle, int remainTimesToPortStable, int remainTimesToExitPort,
            int outboundingType, int mcc460Probability, int portFenceCount) {
        this.collectCycle = collectCycle;
        this.remainTimesToPortStable = remainTimesToPortStable;
        this.remainTimesToExitPort = remainTimesToExitPort;
        this.outboundingType = outboundingType;
        this.mcc460Probability = mcc460Probability;
        this.portFenceCount = portFenceCount;
    }

    @Override
    public String store() {
        // Writes the fields the JSON form carries; URLs, version strings and both update states
        // are left out. org.json drops a key whose value is null, so a null name or code is simply
        // absent and restore then falls back to its default.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fenceId", fenceId);
            jsonObject.put("fenceName", fenceName);
            jsonObject.put("fenceType", fenceType);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("mcc1", mcc1);
            jsonObject.put("mcc2", mcc2);
            jsonObject.put("matchType", matchType);
            jsonObject.put("centerLongitude", centerLongitude);
            jsonObject.put("centerLatitude", centerLatitude);
            jsonObject.put("radius", radius);
            jsonObject.put("fastRadius", fastRadius);
            jsonObject.put("fastSpeed", fastSpeed);
            // Stored as a JSON array of numbers, e.g. ids 12 and 34 become [12,34], which restore
            // reads back element by element.
            jsonObject.put("targetFenceId", new JSONArray(targetFenceId));
            jsonObject.put("level", level);
            jsonObject.put("collectCycle", collectCycle);
            jsonObject.put("remainTimesToPortStable", remainTimesToPortStable);
            jsonObject.put("remainTimesToExitPort", remainTimesToExitPort);
            jsonObject.put("outboundingType", outboundingType);
            jsonObject.put("mcc460Probability", mcc460Probability);
            jsonObject.put("portFenceCount", portFenceCount);
            jsonObject.put("priority", priority);
            jsonObject.put("supportPopWindow", supportPopWindow);

            // Each element is the string returned by FeatureData.store(), not a nested object; the
            // key is written only for a non-empty list.
            JSONArray array = new JSONArray();
            if (!ArrayUtils.isEmpty(featureDatas)) {
                for (FeatureData featureData : featureDatas) {
                    array.put(featureData.store());
                }
                jsonObject.put("featureDatas", array);
            }

        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when storing FenceData.");
            // Null signals failure to callers instead of a partial JSON string.
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String source) {
        // Null or empty input leaves every field unchanged.
        if (StringUtils.isEmpty(source)) {
            Logger.e(TAG, "Restore FenceData failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(source);
            // fenceId is the only required key; a missing or non-numeric value throws before any
            // field is assigned, so the object stays as it was.
            fenceId = jsonObject.getInt("fenceId");
            fenceName = jsonObject.optString("fenceName", "");
            fenceType = jsonObject.optInt("fenceType", 0);
            cityCode = jsonObject.optString("cityCode", "-1");
            mcc1 = jsonObject.optString("mcc1", "");
            mcc2 = jsonObject.optString("mcc2", "");
            matchType = jsonObject.optInt("matchType", -1);
            centerLongitude = jsonObject.optString("centerLongitude", "");
            centerLatitude = jsonObject.optString("centerLatitude", "");
            radius = jsonObject.optInt("radius", -1);
            fastRadius = jsonObject.optInt("fastRadius", -1);
            fastSpeed = jsonObject.optInt("fastSpeed", 0);

            JSONArray targetIds = jsonObject.optJSONArray("targetFenceId");

            // The list is cleared only when the key is present; otherwise earlier target ids
            // survive. A non-integer element throws and leaves the ids added so far.
            if (targetIds != null) {
                targetFenceId.clear();
                for (int i = 0; i < targetIds.length(); i++) {
                    targetFenceId.add(targetIds.getInt(i));
                }
            }

            level = jsonObject.optInt("level", -1);
            // Read as an int and widened to the long field; missing keys give -1 here and for the
            // other extra fields, unlike the 0 a new object starts with.
            collectCycle = jsonObject.optInt("collectCycle", -1);
            remainTimesToPortStable = jsonObject.optInt("remainTimesToPortStable", -1);
            remainTimesToExitPort = jsonObject.optInt("remainTimesToExitPort", -1);
            outboundingType = jsonObject.optInt("outboundingType", -1);
            mcc460Probability = jsonObject.optInt("mcc460Probability", -1);
            portFenceCount = jsonObject.optInt("portFenceCount", -1);
            priority = jsonObject.optInt("priority", 0);
            supportPopWindow = jsonObject.optInt("supportPopWindow", 1);

            // When the key is absent the existing featureDatas reference is kept, which may be
            // null.
            JSONArray featureDatas = jsonObject.optJSONArray("featureDatas");
            if (featureDatas != null) {
                List<FeatureData> list = new ArrayList<>();
                for (int i = 0; i < featureDatas.length(); i++) {
                    FeatureData featureData = new FeatureData();
                    String data = featureDatas.getString(i);
                    // An empty element still adds a FeatureData in its default state, so the list
                    // length equals the array length.
                    if (!StringUtils.isEmpty(data)) {
                        featureData.restore(data);
                    }
                    list.add(featureData);
                }
                this.featureDatas = list;
            }
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when restoring FenceData!");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * Create FenceData object from string array.
     *
     * @param items split items of the FenceData string
     * @return FenceData object of the items
     */
    public static FenceData fromSplitItem(String[] items) {
        // Items are positional: 0 id, 1 name, 2 city code, 3 type, 4 mcc1, 5 mcc2, 6 longitude, 7
        // latitude, 8 radius, 9 fast radius, 10 fast speed, 11 comma-separated target ids, 12
        // level, 13 fence version, 14 feature version, 15 fence URL, 16 feature URL, 17 priority,
        // 18 pop window flag.
        if (items == null) {
            Logger.e(TAG, "Split items is null!");
            return null;
        }
        // Arrays with fewer than 18 items give null; since this check passes first, the direct
        // items[n] reads below up to index 17 cannot go out of bounds.
        if (items.length < Config.LINE_ITEM_COUNT) {
            Logger.e(TAG, "Split item count less than " + Config.LINE_ITEM_COUNT + "! Resolve failed!");
            return null;
        }
        try {
            FenceData data = new FenceData();
            // The first four items are mandatory: a blank or non-numeric id or type throws
            // NumberFormatException, caught below to return null.
            data.fenceId = Integer.parseInt(items[0].trim());
            data.fenceName = items[1].trim();
            data.cityCode = items[2].trim();
            data.fenceType = Integer.parseInt(items[3].trim());
            // Rejects type 0 and any unknown code, e.g. "7", before reading the remaining items.
            if (!Type.Helper.isTypeValid(data.fenceType)) {
                Logger.e(TAG, "Unsupported fenceType: " + data.fenceType);
                return null;
            }

            // Empty optional items leave the field at its default, e.g. an empty item 8 keeps
            // radius 0 and an empty item 18 keeps supportPopWindow 1; a non-empty numeric item
            // that fails to parse still aborts the whole line.
            if (!StringUtils.isEmpty(getIdxFromArray(items, 4))) { data.mcc1 = getIdxFromArray(items, 4).trim(); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 5))) { data.mcc2 = getIdxFromArray(items, 5).trim(); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 6))) { data.centerLongitude = getIdxFromArray(items, 6).trim(); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 7))) { data.centerLatitude = getIdxFromArray(items, 7).trim(); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 8))) { data.radius = Integer.parseInt(items[8].trim()); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 9))) { data.fastRadius = Integer.parseInt(items[9].trim()); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 10))) { data.fastSpeed = Integer.parseInt(items[10].trim()); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 11))) { data.stringToTargetFenceId(items[11].trim()); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 12))) { data.level = Integer.parseInt(items[12].trim()); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 13))) { data.fenceHVer = items[13].trim(); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 14))) { data.featureHVer = items[14].trim(); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 15))) { data.fenceUrl = items[15].trim(); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 16))) { data.featureUrl = items[16].trim(); }
            if (!StringUtils.isEmpty(getIdxFromArray(items, 17))) { data.priority = Integer.parseInt(items[17].trim()); }
            // Index 18 may lie past the end of an 18-item array; getIdxFromArray then yields null
            // and the default is kept.
            if (!StringUtils.isEmpty(getIdxFromArray(items, 18))) { data.supportPopWindow = Integer.parseInt(items[18].trim()); }
            return data;
        } catch (NumberFormatException e) {
            Logger.e(TAG, "NumberFormatException occurred: " + e.getMessage());
            return null;
        }
    }

    /**
     * Replaces the target id list with the integers in a comma-separated string; null or empty
     * input leaves the current list unchanged.
     */
    private void stringToTargetFenceId(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // Items are not trimmed and bad ones are skipped one by one: "12,,34" gives [12, 34]
        // because the empty item fails to parse, and "12, 34" gives [12] because " 34" fails
        // Integer.parseInt.
        String[] ids = string.split(",");
        targetFenceId.clear();
        for (String id : ids) {
            try {
                int intId = Integer.parseInt(id);
                targetFenceId.add(intId);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "NumberFormatException occurred: " + e.getMessage());
            }
        }
    }

    /**
     * Inverse of stringToTargetFenceId for the table column: [12, 34] becomes "12,34" and an empty
     * list becomes "".
     */
    private String targetFenceIdToString() {
        if (ArrayUtils.isEmpty(targetFenceId)) {
            return "";
        }
        return TextUtils.join(",", targetFenceId);
    }

    /**
     * Returns null for a null array or an index at or past the end, so callers can treat a missing
     * item like an empty one.
     */
    private static String getIdxFromArray(String[] array, int idx) {
        if (array == null) {
            return null;
        }
        if (idx >= array.length) {
            return null;
        }
        return array[idx];
    }

    /**
     * check this is internal fence.
     *
     * @return {@code true} if it is internal, otherwise {@code false}
     */
    public boolean isInternal() {
        return Type.Helper.isInternal(fenceType);
    }

    /**
     * get fence data list from db cursor.
     *
     * @param cursor cursor
     * @return fence data list
     */
    public static List<FenceData> getListFromDBCursor(Cursor cursor) {
        // Returns null, not an empty list, for both a null and an empty cursor; callers must check
        // for null. The cursor is left open for the caller to close.
        if (cursor == null) {
            Logger.e(TAG,"Input cursor is invalid!");
            return null;
        }
        if (cursor.getCount() <= 0) {
            Logger.e(TAG,"Cursor is empty! Query failed!");
            return null;
        }
        List<FenceData> ret = null;
        // Each row becomes one FenceData in cursor order; the cursor ends past the last row.
        if (cursor.moveToFirst()) {
            ret = new ArrayList<>();
            ret.add(fromValidCursor(cursor));
            while (cursor.moveToNext()) {
                ret.add(fromValidCursor(cursor));
            }
            Logger.i("FenceData", "getListFromDBCursor size: " + ret.size());
        }
        return ret;
    }

    /**
     * Looks up all column indexes anew for each row and throws IllegalArgumentException when the
     * query omitted any Columns entry. Fields without a column, such as matchType, the extra info
     * and featureDatas, keep their defaults.
     */
    private static FenceData fromValidCursor(Cursor cursor) {
        int fenceIdIdx = cursor.getColumnIndexOrThrow(Columns.FENCE_ID);
        int fenceNameIdx = cursor.getColumnIndexOrThrow(Columns.FENCE_NAME);
        int fenceTypeIdx = cursor.getColumnIndexOrThrow(Columns.FENCE_TYPE);
        int cityCodeIdx = cursor.getColumnIndexOrThrow(Columns.CITY_CODE);
        int mcc1Idx = cursor.getColumnIndexOrThrow(Columns.MCC1);
        int mcc2Idx = cursor.getColumnIndexOrThrow(Columns.MCC2);
        int centerLongitudeIdx = cursor.getColumnIndexOrThrow(Columns.CENTER_LONGITUDE);
        int centerLatitudeIdx = cursor.getColumnIndexOrThrow(Columns.CENTER_LATITUDE);
        int radiusIdx = cursor.getColumnIndexOrThrow(Columns.RADIUS);
        int fastRadiusIdx = cursor.getColumnIndexOrThrow(Columns.FAST_RADIUS);
        int fastSpeedIdx = cursor.getColumnIndexOrThrow(Columns.FAST_SPEED);
        int targetFenceIdIdx = cursor.getColumnIndexOrThrow(Columns.TARGET_FENCE_ID);
        int levelIdx = cursor.getColumnIndexOrThrow(Columns.LEVEL);
        int fenceHVerIdx = cursor.getColumnIndexOrThrow(Columns.FENCE_HVER);
        int featureHVerIdx = cursor.getColumnIndexOrThrow(Columns.FEATURE_HVER);
        int fenceUrlIdx = cursor.getColumnIndexOrThrow(Columns.FENCE_URL);
        int featureUrlIdx = cursor.getColumnIndexOrThrow(Columns.FEATURE_URL);
        int updateStateIdx = cursor.getColumnIndexOrThrow(Columns.UPDATE_STATE);
        int featureUpdateStateIdx = cursor.getColumnIndexOrThrow(Columns.FEATURE_UPDATE_STATE);
        int priorityIdx = cursor.getColumnIndexOrThrow(Columns.PRIORITY);
        int supportPopWindowIdx = cursor.getColumnIndexOrThrow(Columns.SUPPORT_POP_WINDOW);

        FenceData ret = new FenceData();
        ret.fenceId = cursor.getInt(fenceIdIdx);
        ret.fenceName = cursor.getString(fenceNameIdx);
        ret.fenceType = cursor.getInt(fenceTypeIdx);
        ret.cityCode = cursor.getString(cityCodeIdx);
        ret.mcc1 = cursor.getString(mcc1Idx);
        ret.mcc2 = cursor.getString(mcc2Idx);
        ret.centerLongitude = cursor.getString(centerLongitudeIdx);
        ret.centerLatitude = cursor.getString(centerLatitudeIdx);
        ret.radius = cursor.getInt(radiusIdx);
        ret.fastRadius = cursor.getInt(fastRadiusIdx);
        ret.fastSpeed = cursor.getInt(fastSpeedIdx);
        // An empty or null column leaves the target list empty; bad ids are skipped as in
        // stringToTargetFenceId.
        ret.stringToTargetFenceId(cursor.getString(targetFenceIdIdx));
        ret.level = cursor.getInt(levelIdx);
        ret.fenceHVer = cursor.getString(fenceHVerIdx);
        ret.featureHVer = cursor.getString(featureHVerIdx);
        ret.fenceUrl = cursor.getString(fenceUrlIdx);
        ret.featureUrl = cursor.getString(featureUrlIdx);
        ret.updateState = cursor.getInt(updateStateIdx);
        ret.updateFeatureState = cursor.getInt(featureUpdateStateIdx);
        ret.priority = cursor.getInt(priorityIdx);
        ret.supportPopWindow = cursor.getInt(supportPopWindowIdx);
        return ret;
    }

    /**
     * save fence data info values.
     *
     * @return the values
     */
    public ContentValues toContentValue() {
        // Produces exactly the columns fromValidCursor reads back, so the two must be changed
        // together; the 3 is only an initial capacity and the map grows as values are added.
        ContentValues values = new ContentValues(3);
        values.put(Columns.FENCE_ID, fenceId);
        values.put(Columns.FENCE_NAME, fenceName);
        values.put(Columns.FENCE_TYPE, fenceType);
        values.put(Columns.CITY_CODE, cityCode);
        values.put(Columns.MCC1, mcc1);
        values.put(Columns.MCC2, mcc2);
        values.put(Columns.CENTER_LONGITUDE, centerLongitude);
        values.put(Columns.CENTER_LATITUDE, centerLatitude);
        values.put(Columns.RADIUS, radius);
        values.put(Columns.FAST_RADIUS, fastRadius);
        values.put(Columns.FAST_SPEED, fastSpeed);
        // The list is flattened to a comma-joined string, e.g. [12, 34] becomes "12,34".
        values.put(Columns.TARGET_FENCE_ID, targetFenceIdToString());
        values.put(Columns.LEVEL, level);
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
     * check if now in the inbound fence.
     *
     * @return {@code true} is now in the inbound fence,
     * otherwise {@code false}
     */
    public boolean isInInboundFence() {
        // Delegates to the static check on this object's own type code.
        return isInInboundFence(fenceType);
    }

    /**
     * check if now in the disable restrain fence.
     *
     * @return {@code true} is now in the disable restrain fence,
     * otherwise {@code false}
     */
    public boolean isInDisableRestrainFence() {
        return isInDisableRestrainFence(fenceType);
    }

    /**
     * True only after setMatchType or restore gave CELLID; records from the table or the text line
     * always report false.
     */
    public boolean isCellIdMatched() {
        return matchType == MatchType.CELLID;
    }

    /**
     * Returns a fresh instance each time, unlike DEFAULT_NOT_IN_FENCE, so callers may modify the
     * result without touching the shared one.
     */
    public static FenceData createEmptyData() {
        FenceData data = new FenceData();
        data.fenceType = Type.NOT_IN_FENCE;
        return data;
    }

    /**
     * Changes nothing unless the fence is a PORT with matchType CELLID; afterwards isInFence and
     * isInInboundFence on the new type both return false.
     */
    public void handleCellIdSwitchClosed() {
        if (fenceType == Type.PORT && isCellIdMatched()) {
            // reset type and match type of a port fence matched by cell id
            this.fenceType = Type.NOT_IN_FENCE;
            this.matchType = MatchType.NO_MATCH;
        }
    }

    /**
     * Linear search returning the first entry whose fenceId equals the target, so with duplicate
     * ids the earliest wins; a null or empty list, or no match, gives null.
     */
    public static FenceData getTargetFenceData(List<FenceData> nearbyFenceList, int targetFenceId) {
        if (ArrayUtils.isEmpty(nearbyFenceList)) {
            return null;
        }
        for (FenceData fenceData : nearbyFenceList) {
            if (fenceData.getFenceId() == targetFenceId) {
                return fenceData;
            }
        }
        return null;
    }

    /**
     * Whether the fence is listed in a group of the RestrainFenceData configuration; a null fence or
     * an absent configuration gives false.
     */
    public static boolean isInRestrainFenceGroup(FenceData fenceData) {
        if (fenceData == null) {
            return false;
        }
        RestrainFenceGroupConfig config =
            Hive.INST.route(ConfigurableService.class).getConfigurable(RestrainFenceGroupConfig.class);
        if (config == null || config.getRestrainFenceGroupDataMap() == null) {
            return false;
        }
        // Configured ids are strings, so the int id is compared in decimal form: id 1203 matches
        // "1203" but not "01203" or " 1203".
        String fenceId = String.valueOf(fenceData.getFenceId());
        // Groups are visited in the map's iteration order and the search stops at the first match;
        // null groups, empty lists and null entries are skipped.
        for (RestrainFenceGroupData group : config.getRestrainFenceGroupDataMap().values()) {
            if (group == null || ArrayUtils.isEmpty(group.getRestrainFenceDataList())) {
                continue;
            }
            for (RestrainFenceData restrainFenceData : group.getRestrainFenceDataList()) {
                if (restrainFenceData != null && fenceId.equals(restrainFenceData.getFenceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * check if allow pop up window.
     *
     * @return {@code true} if allowed, otherwise {@code false}
     */
    public boolean isAllowPopWindow() {
        // Compares with POP exactly, so any other stored value, including NA and unknown numbers,
        // denies the pop window.
        return this.supportPopWindow == SupportPopWindow.POP;
    }

    /**
     * check if the type is in the disable restrain fence.
     *
     * @param fenceType disable restrain fence type
     * @return {@code true} is now in the disable restrain fence,
     * otherwise {@code false}
     */
    public static boolean isInDisableRestrainFence(int fenceType) {
        return fenceType == Type.DISABLE_RESTRAIN;
    }

    /**
     * check if the type is in fence.
     *
     * @param fenceType fence type
     * @return {@code true} is now in fence,
     * otherwise {@code false}
     */
    public static boolean isInFence(int fenceType) {
        // Everything except NOT_IN_FENCE counts as in a fence, including UNSPECIFILED 0 and codes
        // outside Type.
        return fenceType != Type.NOT_IN_FENCE;
    }

    /**
     * check if the type is in the inbound fence or port_guardian fence.
     *
     * @param fenceType fence type
     * @return {@code true} is now in the inbound fence,
     * otherwise {@code false}
     */
    public static boolean isInInboundFence(int fenceType) {
        // TRAIN is not inbound here although Type.Helper.isInternal treats it as internal.
        return fenceType == Type.AIRPORT
                || fenceType == Type.PORT
                || fenceType == Type.PORT_GUARDIAN;
    }

    /**
     * check if the type is in the outbound fence.
     *
     * @param fenceType fence type
     * @return {@code true} is now in the outbound fence,
     * otherwise {@code false}
     */
    public static boolean isInOutboundFence(int fenceType) {
        // FAST_ENABLE and DISABLE_RESTRAIN are the outbound types; TRAIN, UNSPECIFILED and
        // NOT_IN_FENCE fall in neither this group nor the inbound one.
        return fenceType == Type.FAST_ENABLE
                || fenceType == Type.DISABLE_RESTRAIN;
    }

    /**
     * check if the type is in the port fence.
     *
     * @param fenceType fence type
     * @return {@code true} is now in the port fence,
     * otherwise {@code false}
     */
    public static boolean isPortFence(int fenceType) {
        return fenceType == Type.PORT;
    }
}
