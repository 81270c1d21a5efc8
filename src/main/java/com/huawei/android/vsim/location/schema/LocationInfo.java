/*
 * Holds one device position sample and derives from it whether the device counts as inside the
 * domestic coverage area (insideCNType). An accurate sample is filled by join from BDLocationInner
 * coordinates and city code. A vague sample is built by fromWifiAndCell from Wi-Fi and cell lists
 * plus fence data. join, fromWifiAndCell and setFenceType each end by calling
 * initInsideCNTypeByFenceType, so the derived flag follows the latest inputs. store and restore
 * round-trip the sample through a JSON string, and fromJSONString builds an instance from one.
 * Static helpers classify a BDLocationInner against the city-code exception list.
 */
package com.huawei.android.vsim.location.schema;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.location.CellInfo;
import com.huawei.skytone.model.location.FenceData;
import com.huawei.skytone.model.location.WifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位数据改造
 * <p>
 *
 *
 * @see Storable
 */
public class LocationInfo implements Storable {
    private static final String TAG = "LocationInfo";

    // 非国内服务覆盖区城市City Code
    private static final List<String> NON_INSIDE_CN_CITY_CODES = Collections.unmodifiableList(
            Arrays.asList("2911", "2912", "9001", "9002", "9003", "9004", "9005", "9006", "9007",
                    "9008", "9009", "9010", "9011", "9012", "9013", "9014", "9015", "9016", "9017",
                    "9018", "9019", "9020"));

    /**
     * 0：准确定位； 1：模糊定位
     */
    private int locationType;
    /**
     * Coordinates are kept as strings: join fills them with String.valueOf of the BDLocationInner
     * numbers, fromWifiAndCell leaves them null, and restore sets them to "" when their keys are
     * absent.
     */
    private String latitude;
    private String longitude;
    private String radius;
    /**
     * The lists start empty so restore can clear them and append to them; the setters and
     * fromWifiAndCell store the caller's list object itself, so later changes by the caller show
     * up here.
     */
    private List<WifiInfo> wifiInfos = new ArrayList<>();
    private List<CellInfo> cellInfos = new ArrayList<>();
    @NonNull
    private FenceData fenceData = FenceData.createEmptyData();
    /**
     * A derived value, recomputed by initInsideCNTypeByFenceType; it stays UNKNOWN until one of
     * its callers runs.
     */
    private int insideCNType = InsideCNType.UNKNOWN;
    private long timestamp = System.currentTimeMillis();
    /**
     * Stays -1 until set; restore gives 0, not -1, when the key is missing.
     */
    private int fenceType = -1;

    /**
     * 设置LocationInfo location type
     *
     * @param locationType location type
     */
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /**
     * 设置LocationInfo latitude
     *
     * @param latitude latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * 设置LocationInfo longitude
     *
     * @param longitude longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * 设置LocationInfo radius
     *
     * @param radius 精度
     */
    public void setRadius(String radius) {
        this.radius = radius;
    }

    /**
     * 设置LocationInfo wifi infos
     *
     * @param wifiInfos wifi info
     */
    public void setWifiInfos(List<WifiInfo> wifiInfos) {
        // Unlike fromWifiAndCell, a null list is stored as given.
        this.wifiInfos = wifiInfos;
    }

    /**
     * 设置LocationInfo cell infos
     *
     * @param cellInfos cell info
     */
    public void setCellInfos(List<CellInfo> cellInfos) {
        this.cellInfos = cellInfos;
    }

    /**
     * 设置LocationInfo fence data
     *
     * @param fenceData fence info
     */
    public void setFenceData(@NonNull FenceData fenceData) {
        // The explicit check enforces the @NonNull contract at runtime, so join and
        // initInsideCNTypeByFenceType can dereference fenceData without their own checks.
        if (fenceData == null) {
            throw new NullPointerException("fenceData is marked @NonNull but is null");
        }
        this.fenceData = fenceData;
    }

    /**
     * 设置insideCNType
     *
     * @param insideCNType 是否在国内覆盖区及距离边界范围的枚举标志
     */
    public void setInsideCNType(int insideCNType) {
        // Stored as given, without the fence-based adjustment; a later setFenceType or join
        // recomputes and may overwrite it.
        this.insideCNType = insideCNType;
    }

    /**
     * 设置timestamp
     *
     * @param timestamp 该数据创建的时间丑
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves locationType at the int default 0, which equals ACCURATE, so createEmptyInfo returns
     * an accurate-typed sample with no coordinates.
     */
    private LocationInfo() {
    }

    /**
     * 获取LocationInfo Location type
     *
     * @return location type
     */
    public int getLocationType() {
        return this.locationType;
    }

    /**
     * 获取LocationInfo latitude
     *
     * @return latitude
     */
    public String getLatitude() {
        return this.latitude;
    }

    /**
     * 获取LocationInfo longitude
     *
     * @return longitude
     */
    public String getLongitude() {
        return this.longitude;
    }

    /**
     * 获取LocationInfo radius
     *
     * @return radius
     */
    public String getRadius() {
        return this.radius;
    }

    /**
     * 获取LocationInfo wifi infos
     *
     * @return wifi info
     */
    public List<WifiInfo> getWifiInfos() {
        return this.wifiInfos;
    }

    /**
     * 获取LocationInfo cell infos
     *
     * @return cell info
     */
    public List<CellInfo> getCellInfos() {
        return this.cellInfos;
    }

    /**
     * 获取LocationInfo fence data
     *
     * @return fence info
     */
    @NonNull
    public FenceData getFenceData() {
        return fenceData;
    }

    /**
     * 获取是否在国内覆盖区内(排除边界）
     *
     * @return -1字段没有 1是国内 0不是国内
     */
    public int getInsideCNType() {
        return insideCNType;
    }

    /**
     * 获取timestamp
     *
     * @return 该数据创建的时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取fenceType
     *
     * @return 返回Wifi围栏类型
     */
    public int getFenceType() {
        return fenceType;
    }

    /**
     * 判断当前类是否有效
     *
     * @return wifi或cell有一个有效既认为是有效
     */
    public boolean isValid() {
        // Returns false only when both lists are empty; coordinates are ignored, so a sample
        // filled only by join with empty lists counts as invalid.
        return !(ArrayUtils.isEmpty(wifiInfos) && ArrayUtils.isEmpty(cellInfos));
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("locationType", locationType);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("radius", radius);
            // Empty lists are left out of the JSON entirely, and restore then leaves its lists as
            // they were.
            if (!ArrayUtils.isEmpty(wifiInfos)) {
                JSONArray jsonArray = Helper.objectToJsonArray(wifiInfos);
                jsonObject.put("wifiInfos", jsonArray);
            }
            if (!ArrayUtils.isEmpty(cellInfos)) {
                JSONArray jsonArray = Helper.objectToJsonArray(cellInfos);
                jsonObject.put("cellInfos", jsonArray);
            }
            // Fence data is nested as its own stored string, not as a JSON object; restore reads
            // it back with optString.
            jsonObject.put("fenceData", fenceData.store());
            jsonObject.put("insideCNType", insideCNType);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("fenceType", fenceType);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when storing FenceData.");
            LogX.d(TAG, "Details: " + e.getMessage());
            // On failure the caller gets null rather than partial JSON.
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String persist) {
        // Null or empty input leaves every field unchanged.
        if (StringUtils.isEmpty(persist)) {
            LogX.e(TAG, "Restore LocationInfo failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(persist);
            // A missing key yields VAGUE, even though a fresh instance starts at 0 (ACCURATE).
            locationType = jsonObject.optInt("locationType", LocationType.VAGUE);
            latitude = jsonObject.optString("latitude");
            longitude = jsonObject.optString("longitude");
            radius = jsonObject.optString("radius");
            // Each array element is a string that the element type restores itself. The list is
            // cleared first, so restoring into a used instance does not duplicate entries.
            if (jsonObject.has("wifiInfos")) {
                wifiInfos.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("wifiInfos");
                for (int i = 0; i < jsonArray.length(); i++) {
                    WifiInfo wifiInfo = new WifiInfo();
                    wifiInfo.restore(jsonArray.getString(i));
                    wifiInfos.add(wifiInfo);
                }
            }
            if (jsonObject.has("cellInfos")) {
                cellInfos.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("cellInfos");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CellInfo cellInfo = new CellInfo();
                    cellInfo.restore(jsonArray.getString(i));
                    cellInfos.add(cellInfo);
                }
            }
            // Fence data is restored in place into the existing object, and only when the key
            // holds a non-empty string.
            String fenceDataJSONString = jsonObject.optString("fenceData");
            if (!TextUtils.isEmpty(fenceDataJSONString)) {
                fenceData.restore(fenceDataJSONString);
            }
            // Missing keys give insideCNType 0 (OUTSIDE), timestamp 0 and fenceType 0, which
            // differ from the field initialisers.
            insideCNType = jsonObject.optInt("insideCNType");
            timestamp = jsonObject.optLong("timestamp");
            fenceType = jsonObject.optInt("fenceType");
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when restoring LocationInfo!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * 用百度地图数据来初始化LocationInfo
     *
     * @param data      百度地图数据
     * @param fenceData 围栏Info
     */
    public void join(BDLocationInner data, FenceData fenceData) {
        // insideCNType is seeded from getLocationWhere first, because the accurate branch of
        // initInsideCNTypeByFenceType can only correct that value, not produce one.
        locationType = LocationType.ACCURATE;
        latitude = String.valueOf(data.getLatitude());
        longitude = String.valueOf(data.getLongitude());
        radius = String.valueOf(data.getRadius());
        this.fenceData.setCityCode(data.getCityCode());
        insideCNType = data.getLocationWhere();
        // In the accurate branch the fence type argument is not read, so the result depends only
        // on this.fenceData's city code and the seeded value. For example, INSIDE with city "9001"
        // becomes OUTSIDE, and an empty city code becomes UNKNOWN.
        initInsideCNTypeByFenceType(fenceData.getFenceType());
    }

    /**
     * 通过wifi list, cell list, 围栏生成一个LocationInfo入口方法
     *
     * @param wifiInfos   wifi list
     * @param cellInfos   cell list
     * @param fenceData   围栏
     *
     * @return location info
     */
    public static LocationInfo fromWifiAndCell(List<WifiInfo> wifiInfos, List<CellInfo> cellInfos,
                                               FenceData fenceData) {
        // fenceData must be non-null, because it is dereferenced before it is stored.
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.locationType = LocationType.VAGUE;
        // Null lists are replaced with fresh empty lists, so store and isValid see empty lists
        // instead of null.
        locationInfo.wifiInfos = wifiInfos == null ? new ArrayList<>(0) : wifiInfos;
        locationInfo.cellInfos = cellInfos == null ? new ArrayList<>(0) : cellInfos;
        locationInfo.timestamp = System.currentTimeMillis();
        locationInfo.fenceType = fenceData.getFenceType();
        locationInfo.fenceData = fenceData;
        // For this vague sample, insideCNType becomes INSIDE only when FenceData.isInInboundFence
        // accepts the fence type; otherwise it becomes UNKNOWN, never OUTSIDE.
        locationInfo.initInsideCNTypeByFenceType(fenceData.getFenceType());
        return locationInfo;
    }

    /**
     * 根据Json字串还原
     *
     * @param persistString JSON字串
     *
     * @return LocationInfo
     */
    public static LocationInfo fromJSONString(String persistString) {
        // Null or empty input returns null. Invalid JSON still returns a new instance, because
        // restore logs the exception without rethrowing it, leaving the private-constructor
        // defaults in place.
        if (TextUtils.isEmpty(persistString)) {
            LogX.e(TAG, "Input JSONString is null!");
            return null;
        }
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.restore(persistString);
        return locationInfo;
    }

    /**
     * 创建一个空的LocationInfo
     *
     * @return 空的LocationInfo
     */
    public static LocationInfo createEmptyInfo() {
        return new LocationInfo();
    }

    /**
     * 根据围栏类型适配InsideCNType
     *
     * @param fenceType 围栏类型
     */
    private void initInsideCNTypeByFenceType(int fenceType) {
        // The accurate branch keeps the existing insideCNType and only corrects it, while the
        // vague branch ignores the previous value.
        if (locationType == LocationType.ACCURATE) {
            if (TextUtils.isEmpty(fenceData.getCityCode())) {
                LogX.i(TAG, "Input cityCode is null!");
                insideCNType = InsideCNType.UNKNOWN;
            } else {
                // Only INSIDE is downgraded; OUTSIDE or UNKNOWN stay as they are, even for listed
                // city codes.
                if (insideCNType == InsideCNType.INSIDE
                        && NON_INSIDE_CN_CITY_CODES.contains(fenceData.getCityCode())) {
                    insideCNType = InsideCNType.OUTSIDE;
                }
            }
        } else {
            if (FenceData.isInInboundFence(fenceType)) {
                insideCNType = InsideCNType.INSIDE;
            } else {
                insideCNType = InsideCNType.UNKNOWN;
            }
        }
    }

    /**
     * 设置fenceType
     */
    public void setFenceType(int fenceType) {
        // The field is stored before recomputing, and for vague samples the new fence type decides
        // insideCNType.
        this.fenceType = fenceType;
        initInsideCNTypeByFenceType(fenceType);
    }

    /**
     * 判断是否在国内
     *
     * @return insideCNType是否为国内
     */
    public boolean isInsideCN() {
        return insideCNType == InsideCNType.INSIDE;
    }

    /**
     * 通过处理后的数据判断本机位置是否发生变化
     *
     * @param target 比较的数据
     *
     * @return 本机位置是否发生变化
     */
    public boolean isLocationChange(LocationInfo target) {
        if (target == null) {
            LogX.e(TAG, "Input info is null!");
            return false;
        }
        boolean isMeInsideCN = isInsideCN();
        boolean isTargetInsideCN = target.isInsideCN();
        LogX.d(TAG, "isMeInsideCN: " + isMeInsideCN + " isTargetInsideCN: " + isTargetInsideCN);
        // XOR is true only when exactly one side is INSIDE. UNKNOWN and OUTSIDE both count as not
        // inside, so a move between those two is not reported as a change.
        return (isMeInsideCN ^ isTargetInsideCN);
    }

    /**
     * 判断是否是在围栏内
     *
     * @return 是否在围栏内
     */
    public boolean isInFence() {
        // Uses this object's fenceType field, not fenceData's own fence type.
        return FenceData.isInFence(fenceType);
    }

    /**
     * 判断是否为准确定位
     *
     * @return 是否为准确定位
     */
    public boolean isAccurateLocation() {
        return locationType == LocationType.ACCURATE;
    }

    /**
     * 获取进入国内围栏位置点的MCC
     *
     * @return MCC
     */
    public String getFromMcc() {
        return (fenceData == null) ? null : fenceData.getMcc1();
    }

    /**
     * 判断百度定位数据是否有效
     *
     * @param bdLocationInner 百度定位数据
     *
     * @return 百度定位数据是否有效
     */
    public static boolean isBDLocationValid(BDLocationInner bdLocationInner) {
        // INSIDE is valid only with a non-empty city code, OUTSIDE is always valid, and UNKNOWN or
        // any other value gives false. Both branches test the same value, so at most one applies.
        boolean isValid = false;
        if (bdLocationInner != null) {
            // 国内服务覆盖区(不含例外城市)
            if (bdLocationInner.getLocationWhere() == InsideCNType.INSIDE) {
                // CityCode不为空再认为数据有效
                isValid = !TextUtils.isEmpty(bdLocationInner.getCityCode());
            }

            // 在国内服务覆盖区范围外
            if (bdLocationInner.getLocationWhere() == InsideCNType.OUTSIDE) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * 判断当前定位是否在服务区内且在非服务区城市
     *
     * @param bdLocationInner 百度定位数据
     *
     * @return 是否服务区内且在非服务区城市
     */
    public static boolean isBDLocationInServiceAreaInCN(BDLocationInner bdLocationInner) {
        // Any locationWhere other than OUTSIDE qualifies, including UNKNOWN. For example, UNKNOWN
        // with city code "9001" returns true.
        return bdLocationInner != null
                && bdLocationInner.getLocationWhere() != InsideCNType.OUTSIDE
                && !TextUtils.isEmpty(bdLocationInner.getCityCode())
                && NON_INSIDE_CN_CITY_CODES.contains(bdLocationInner.getCityCode());
    }

    /**
     * 判断当前定位是否在国内服务覆盖区外
     *
     * @param bdLocationInner 百度定位数据
     *
     * @return 当前定位是否在国内服务覆盖区外
     */
    public static boolean isBDLocationOutCN(BDLocationInner bdLocationInner) {
        return bdLocationInner != null
                && bdLocationInner.getLocationWhere() == InsideCNType.OUTSIDE;
    }

    /**
     * 判断当前定位是否在国内且在服务区覆盖区外
     *
     * @param bdLocationInner 百度定位数据
     *
     * @return 是否在国内且在服务区覆盖区外
     */
    public static boolean isBDLocationInCNNotServiceArea(BDLocationInner bdLocationInner) {
        // The exception list is not consulted, so an INSIDE location in a listed city also returns
        // true, the same as isBDLocationInServiceAreaInCN.
        return bdLocationInner != null
                && bdLocationInner.getLocationWhere() == InsideCNType.INSIDE
                && !TextUtils.isEmpty(bdLocationInner.getCityCode());
    }

    /**
     * 判断当前是否为vPort类型
     *
     * @return 当前是否为vPort类型
     */
    public boolean isFenceTypePort() {
        // Compares this object's fenceType field, whereas getPortLevel checks fenceData's own
        // fence type.
        return fenceType == 2;
    }

    /**
     * 判断当前bssidMatchType是否为0
     *
     * @return 当前bssidMatchType是否为0
     */
    public boolean isBssidMatched() {
        return fenceData != null && fenceData.getMatchType() == 0;
    }

    /**
     * 获取当前Port category
     *
     * @return PORT_LEVEL
     */
    public int getPortLevel() {
        // Returns the fence level only when fenceData's fence type is 5; in every other case it
        // returns the fixed value 998.
        return (fenceData != null && fenceData.getFenceType() == 5)
                ? fenceData.getLevel() : 998;
    }

    /**
     * ACCURATE equals the int default 0, which matters for instances that never set locationType.
     */
    public interface LocationType {
        /**
         * 准确定位
         */
        int ACCURATE = 0;

        /**
         * 模糊定位
         */
        int VAGUE = 1;
    }

    /**
     * 是否在国内覆盖区
     */
    public interface InsideCNType {
        /**
         * 字段没有
         */
        int UNKNOWN = -1;

        /**
         * 国内
         */
        int INSIDE = 1;

        /**
         * 不是国内
         */
        int OUTSIDE = 0;
    }
}
