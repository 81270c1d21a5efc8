/*
 * Holds one location result, either an accurate fix filled in by join or a vague one built from
 * Wi-Fi and cell scans by fromWifiAndCell, together with fence data and a derived
 * inside/outside-China flag. The flag is recomputed by initInsideCNTypeByFenceType whenever join,
 * fromWifiAndCell or setFenceType runs. For accurate fixes it depends on the country code and the
 * fence data's city code, and for vague ones only on whether the fence type is an inbound fence.
 * store and restore write and read the fields as a JSON string. The static helpers classify a raw
 * SkytoneLocation against a city code without building an instance.
 */
package com.huawei.skytone.service.location;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.location.SkytoneLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置信息实体, 包含wifi, cell, 精确定位等各种方式定位到的结果
 */
public class LocationInfo implements Serializable, Storable {
    private static final String TAG = "LocationInfo";
    private static final long serialVersionUID = 8693093422577245553L;

    // 精确定位为境内时, 城市编码在此列表中则视为不在境内
    private static final List<String> NON_INSIDE_CN_CITY_CODES = Collections
            .unmodifiableList(Arrays.asList("2911", "2912", "9001", "9002",
                    "9003", "9004", "9005", "9006", "9007", "9008", "9009",
                    "9010", "9011", "9012", "9013", "9014", "9015", "9016",
                    "9017", "9018", "9019", "9020"));

    /**
     * 定位类型<br>
     * 参照 @see{@link LocationType#ACCURATE}
     */
    private int locationType;

    /**
     * 纬度, 单位: 度
     */
    private String latitude;

    /**
     * 经度, 单位: 度
     */
    private String longitude;

    /**
     * 半径, 单位: 米
     */
    private String radius;

    /**
     * wifi云端定位收集到的wifi信息
     */
    private List<WifiInfo> wifiInfos = new ArrayList<WifiInfo>();

    /**
     * wifi云定位收集到的cell信息
     */
    private List<CellInfo> cellInfos = new ArrayList<CellInfo>();

    /**
     * 围栏
     */
    @NonNull
    private FenceData fenceData = FenceData.createEmptyData();

    /**
     * 是否在中国境内<br>
     * @see InsideCNType#INSIDE
     */
    private int insideCNType = InsideCNType.UNKNOWN;

    /**
     * Starts at creation time, but restore overwrites it with the stored value, or with 0 when the
     * key is missing.
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * 当前所在围栏类型
     */
    private int fenceType = -1;

    /**
     * Instances come from fromWifiAndCell, fromJSONString or createEmptyInfo; an empty one has
     * locationType 0, which equals LocationType.ACCURATE, and null coordinates.
     */
    private LocationInfo() {
    }

    /**
     * 定位类型<br>
     * 参照 @see{@link LocationType#ACCURATE}
     */
    public int getLocationType() {
        return locationType;
    }

    /**
     * 纬度, 单位: 度
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * 经度, 单位: 度
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * 半径, 单位: 米
     */
    public String getRadius() {
        return radius;
    }

    /**
     * wifi云端定位收集到的wifi信息
     */
    public List<WifiInfo> getWifiInfos() {
        return wifiInfos;
    }

    /**
     * wifi云定位收集到的cell信息
     */
    public List<CellInfo> getCellInfos() {
        return cellInfos;
    }

    /**
     * 围栏
     */
    @NonNull
    public FenceData getFenceData() {
        return fenceData;
    }

    /**
     * 是否在中国境内<br>
     * @see InsideCNType#INSIDE
     */
    public int getInsideCNType() {
        return insideCNType;
    }

    /**
     * 时间
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 当前所在围栏类型
     */
    public int getFenceType() {
        return fenceType;
    }

    /**
     * 判断该对象是否可用<br>
     * 有wifi信息或cell信息即可用
     */
    public boolean isValid() {
        // Coordinates are not consulted, so an instance filled only by join stays invalid unless
        // Wi-Fi or cell lists were set separately.
        return !ArrayUtils.isEmpty(wifiInfos) || !ArrayUtils.isEmpty(cellInfos);
    }

    @Override
    public String store() {
        // Empty lists are not written, so a later restore keeps whatever lists the target already
        // holds; fence data is nested as its own stored string, not as a JSON object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("locationType", locationType);
            // JSONObject.put with a null value drops the key, so null coordinates come back from
            // restore as empty strings.
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("radius", radius);

            if (!ArrayUtils.isEmpty(wifiInfos)) {
                jsonObject.put("wifiInfos", Helper.objectToJsonArray(wifiInfos));
            }
            if (!ArrayUtils.isEmpty(cellInfos)) {
                jsonObject.put("cellInfos", Helper.objectToJsonArray(cellInfos));
            }
            jsonObject.put("fenceData", fenceData.store());
            jsonObject.put("insideCNType", insideCNType);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("fenceType", fenceType);
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when storing FenceData.");
            Logger.d(TAG, "Details: " + e.getMessage());
            // Callers get null rather than a partial JSON string when any put fails.
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String in) {

        // Empty input leaves every field unchanged.
        if (StringUtils.isEmpty(in)) {
            Logger.e(TAG, "Restore LocationInfo failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject restoreObject = new JSONObject(in);
            // A missing key yields 1 (VAGUE), while a fresh instance defaults to 0 (ACCURATE).
            locationType = restoreObject.optInt("locationType", 1);
            latitude = restoreObject.optString("latitude");
            longitude = restoreObject.optString("longitude");
            radius = restoreObject.optString("radius");
            // The list is cleared and rebuilt only when the key exists; each element is read as a
            // string and handed to WifiInfo.restore.
            if (restoreObject.has("wifiInfos")) {
                wifiInfos.clear();
                JSONArray wifiInfosJsonArray = restoreObject.getJSONArray("wifiInfos");
                for (int i = 0; i < wifiInfosJsonArray.length(); i++) {
                    WifiInfo wifiInfo = new WifiInfo();
                    wifiInfo.restore(wifiInfosJsonArray.getString(i));
                    wifiInfos.add(wifiInfo);
                }
            }

            if (restoreObject.has("cellInfos")) {
                cellInfos.clear();
                JSONArray cellInfosJsonArray = restoreObject.getJSONArray("cellInfos");
                for (int i = 0; i < cellInfosJsonArray.length(); i++) {
                    CellInfo cellInfo = new CellInfo();
                    cellInfo.restore(cellInfosJsonArray.getString(i));
                    cellInfos.add(cellInfo);
                }
            }
            // The existing fence data object is restored in place; when the key is absent the
            // current fence data is kept.
            String fenceDataString = restoreObject.optString("fenceData");
            if (!TextUtils.isEmpty(fenceDataString)) {
                fenceData.restore(fenceDataString);
            }
            // Missing keys give 0, so insideCNType becomes OUTSIDE rather than UNKNOWN and
            // fenceType becomes 0 rather than -1.
            insideCNType = restoreObject.optInt("insideCNType");
            timestamp = restoreObject.optLong("timestamp");
            fenceType = restoreObject.optInt("fenceType");
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when restoring LocationInfo!");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * Only the fence type of the fenceData argument is used; the city code goes into this
     * instance's own fence data, and the fenceType field is not changed. Example: country "cn"
     * with city code "9001" gives INSIDE and is then turned into OUTSIDE. Country "US" with a
     * non-empty city code stays OUTSIDE, and any country with an empty city code ends as UNKNOWN.
     */
    public void join(SkytoneLocation location, FenceData fenceData, String cityCode) {
        this.locationType = LocationType.ACCURATE;
        this.latitude = String.valueOf(location.getLatitude());
        this.longitude = String.valueOf(location.getLongitude());
        this.radius = String.valueOf(location.getRadius());
        this.fenceData.setCityCode(cityCode);
        // The country code sets a first value; the call below may then override it using the city
        // code.
        if (StringUtils.isEmpty(location.getCountryCode())) {
            this.insideCNType = InsideCNType.UNKNOWN;
        } else if ("CN".equalsIgnoreCase(location.getCountryCode())) {
            this.insideCNType = InsideCNType.INSIDE;
        } else {
            this.insideCNType = InsideCNType.OUTSIDE;
        }
        initInsideCNTypeByFenceType(fenceData.getFenceType());
    }

    /**
     * Non-null lists are kept by reference, not copied; fenceData must be non-null because it is
     * read directly. Since the type is VAGUE, the flag can only become INSIDE (for an inbound
     * fence) or UNKNOWN, never OUTSIDE.
     */
    public static LocationInfo fromWifiAndCell(List<WifiInfo> wifiInfos, List<CellInfo> cellInfos,
            FenceData fenceData) {
        LocationInfo info = new LocationInfo();
        info.locationType = LocationType.VAGUE;
        info.wifiInfos = (wifiInfos == null) ? new ArrayList<WifiInfo>(0) : wifiInfos;
        info.cellInfos = (cellInfos == null) ? new ArrayList<CellInfo>(0) : cellInfos;
        info.timestamp = System.currentTimeMillis();
        info.fenceType = fenceData.getFenceType();
        info.fenceData = fenceData;
        info.initInsideCNTypeByFenceType(fenceData.getFenceType());
        return info;
    }

    public void setWifiInfos(List<WifiInfo> wifiInfos) {
        this.wifiInfos = wifiInfos;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setInsideCNType(int insideCNType) {
        this.insideCNType = insideCNType;
    }

    public void setFenceData(@NonNull FenceData fenceData) {
        // The check runs at runtime, so a null argument fails here even though the parameter is
        // annotated.
        if (fenceData == null) {
            throw new NullPointerException("fenceData is marked @NonNull but is null");
        }
        this.fenceData = fenceData;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setCellInfos(List<CellInfo> cellInfos) {
        this.cellInfos = cellInfos;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 设置围栏类型, 并据此更新是否在中国境内
     *
     * @param fenceType {@link LocationInfo#getFenceType()}
     */
    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
        // For an accurate instance the new fence type does not affect the flag; only the city code
        // and the current flag do.
        initInsideCNTypeByFenceType(fenceType);
    }

    /**
     * 是否在中国内
     */
    public boolean isInsideCN() {
        // UNKNOWN counts as not inside.
        return (insideCNType == InsideCNType.INSIDE);
    }

    /**
     * 判断位置是否在境内与境外之间发生了变化
     *
     * @param target 目标位置信息
     */
    public boolean isLocationChange(LocationInfo target) {
        // A null target is treated as no change.
        if (target == null) {
            Logger.e(TAG, "Input info is null!");
            return false;
        }
        boolean isMeInsideCN = this.isInsideCN();
        boolean isTargetInsideCN = target.isInsideCN();
        Logger.d(TAG, "isMeInsideCN: " + isMeInsideCN + " isTargetInsideCN: " + isTargetInsideCN);
        // True when exactly one side is INSIDE; going from UNKNOWN to OUTSIDE is not a change
        // because both count as not inside.
        return (isMeInsideCN ^ isTargetInsideCN);
    }

    /**
     * 定位是否在围栏内
     */
    public boolean isInFence() {
        return FenceData.isInFence(this.fenceType);
    }

    /**
     * 是否为精确定位<br>
     * {@link LocationInfo.LocationType#VAGUE}
     * {@link LocationInfo.LocationType#ACCURATE}
     */
    public boolean isAccurateLocation() {
        return locationType == LocationType.ACCURATE;
    }

    /**
     * 获取围栏数据中的mcc
     */
    public String getFromMcc() {
        return (fenceData == null) ? null : fenceData.getMcc1();
    }

    /**
     * A CN fix (case-insensitive) needs a non-empty city code; a fix with any other country code,
     * including a null or empty one, is always accepted.
     */
    public static boolean isLocationValid(SkytoneLocation location, String cityCode) {
        if (location == null) {
            return false;
        }
        if (!isLocationOutCn(location)) {
            return !TextUtils.isEmpty(cityCode);
        } else if (isLocationOutCn(location)) {
            return true;
        }
        return false;
    }

    /**
     * True only for a CN fix whose city code is in the listed set; for example "9005" passes,
     * while a code absent from the list fails.
     */
    public static boolean isLocationInServiceAreaInCN(SkytoneLocation location, String cityCode) {
        if (location == null) {
            return false;
        }
        if (isLocationOutCn(location)) {
            return false;
        }
        if (TextUtils.isEmpty(cityCode)) {
            return false;
        }

        if (NON_INSIDE_CN_CITY_CODES.contains(cityCode)) {
            return true;
        }
        return false;
    }

    /**
     * A null location is not outside; a missing or empty country code counts as outside.
     */
    public static boolean isLocationOutCn(SkytoneLocation location) {
        if (location != null && !"CN".equalsIgnoreCase(location.getCountryCode())) {
            return true;
        }
        return false;
    }

    /**
     * Any non-empty city code passes for a CN fix, including the listed codes that
     * isLocationInServiceAreaInCN also accepts.
     */
    public static boolean isLocationInCNNotServiceArea(SkytoneLocation location, String cityCode) {
        if (location == null) {
            return false;
        }
        if (isLocationOutCn(location)) {
            return false;
        }
        return !TextUtils.isEmpty(cityCode);
    }

    /**
     * Only empty input yields null; malformed JSON still returns an instance with default fields,
     * because restore swallows the exception.
     */
    public static LocationInfo fromJSONString(String inString) {

        if (TextUtils.isEmpty(inString)) {
            Logger.e(TAG, "Input JSONString is null!");
            return null;
        }
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.restore(inString);
        return locationInfo;
    }

    public static LocationInfo createEmptyInfo() {
        return new LocationInfo();
    }

    public boolean isFenceTypePort() {
        return (this.fenceType == 2);
    }

    public boolean isBssidMatched() {
        if (fenceData == null) {
            return false;
        }
        return fenceData.getMatchType() == 0;
    }

    public int getPortLevel() {
        if (fenceData == null) {
            return 998;
        }
        if (fenceData.getFenceType() != 5) {
            return 998;
        }
        return fenceData.getLevel();
    }

    /**
     * For accurate fixes the fenceType argument is ignored. An empty city code forces UNKNOWN, an
     * INSIDE flag with a listed city code is turned into OUTSIDE, and OUTSIDE or UNKNOWN are left
     * as they are.
     */
    private void initInsideCNTypeByFenceType(int fenceType) {
        if (this.locationType == LocationType.ACCURATE) {
            if (TextUtils.isEmpty(fenceData.getCityCode())) {
                Logger.i(TAG, "Input cityCode is null!");
                this.insideCNType = InsideCNType.UNKNOWN;
                return;
            }
            if (this.insideCNType == InsideCNType.INSIDE) {
                if (NON_INSIDE_CN_CITY_CODES.contains(fenceData.getCityCode())) {
                    this.insideCNType = InsideCNType.OUTSIDE;
                }
            }
            return;
        }

        // For vague fixes the flag is fully reset: INSIDE for an inbound fence, otherwise UNKNOWN,
        // discarding any earlier value.
        if (FenceData.isInInboundFence(fenceType)) {
            this.insideCNType = InsideCNType.INSIDE;
            return;
        }

        this.insideCNType = InsideCNType.UNKNOWN;
    }

    /**
     * 定位类型<br>
     * {@link LocationInfo#locationType}
     */
    public interface LocationType {
        /**
         * 基于wifi和基站信息的定位
         */
        int VAGUE = 1;

        /**
         * 精确定位
         */
        int ACCURATE = 0;
    }

    /**
     * 中国境内类型<br>
     * {@link LocationInfo#insideCNType}
     */
    public interface InsideCNType {
        /**
         * 不位于中国境内
         */
        int OUTSIDE = 0;

        /**
         * 位于中国境内
         */
        int INSIDE  = 1;

        /**
         * 不能准确判断是否位于中国境内
         */
        int UNKNOWN = -1;
    }
}
