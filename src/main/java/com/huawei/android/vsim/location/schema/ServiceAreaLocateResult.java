/*
 * Holds the outcome of a service-area lookup: a Code result, a country code, distance, radius, a
 * GPS flag and a timestamp. The factory methods fill these for the unknown, domestic and
 * inside-service-area cases, with -1 as the placeholder for distances they do not know. store and
 * restore round-trip all six fields through a JSON string.
 */
package com.huawei.android.vsim.location.schema;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务区定位结果Schema，以JSON存储
 * <p>
 *
 *
 * @see Storable
 */
public class ServiceAreaLocateResult implements Storable {
    private static final String TAG = "ServiceAreaLocateResult";
    /**
     * Holds a Code constant, and the no-arg constructor leaves it at 0, which is
     * INSIDE_SERVICE_AREA.
     */
    private int result;
    private String mcc;
    /**
     * The factories use -1 here and in radius when no distance is known.
     */
    private double distance;
    private boolean isUseGps = false;
    /**
     * Set by the full constructor, the setter or restore; the no-arg constructor leaves it at 0.
     */
    private long timestamp;
    /**
     * 点到中心点的距离
     **/
    private double radius;

    /**
     * 服务区定位结果
     *
     * @param distance double类型，初始化设置
     */
    public void setDistance(double distance)  {
        this.distance = distance;
    }

    /**
     * 服务区定位结果
     *
     * @param mcc String类型，初始化设置
     */
    public void setMcc(String mcc)  {
        this.mcc = mcc;
    }

    /**
     * 服务区定位结果
     *
     * @param radius double类型，初始化设置
     */
    public void setRadius(double radius)  {
        this.radius = radius;
    }

    /**
     * 服务区定位结果
     *
     * @param result int类型，初始化设置
     */
    public void setResult(int result)  {
        this.result = result;
    }

    /**
     * 服务区定位结果
     *
     * @param timestamp long类型，初始化设置
     */
    public void setTimestamp(long timestamp)  {
        this.timestamp = timestamp;
    }

    /**
     * 服务区定位结果
     *
     * @param useGps boolean类型，初始化设置
     */
    public void setUseGps(boolean useGps)  {
        isUseGps = useGps;
    }

    /**
     * 返回服务区定位结果.
     *
     * @return int类型，0在服务区内，1属于国行，-1属于无用值
     */
    public int getResult() {
        return result;
    }

    /**
     * 返回服务区定位所在国家.
     *
     * @return String类型，初始值：null，在国内，在海外
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * 返回设备到服务区距离
     *
     * @return double类型:-1结果未知null
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Leaves every field at its default, so restore or the setters are expected to fill it.
     */
    public ServiceAreaLocateResult() {
    }

    public ServiceAreaLocateResult(int result, String mcc, double distance, boolean isUseGps, double radius) {
        this.result = result;
        this.mcc = mcc;
        this.distance = distance;
        this.isUseGps = isUseGps;
        this.radius = radius;
        // Stamps the creation time, so every factory result carries the moment it was built.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * 返回是否使用GPS定位结果
     *
     * @return boolean类型
     */
    public boolean isUseGps() {
        return isUseGps;
    }

    /**
     * 返回服务区定位时间
     *
     * @return long类型
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 返回点到国内中心点的距离
     *
     * @return double类型:-1结果未知null
     */
    public double getRadius() {
        return radius;
    }

    /**
     * 创建未知服务区定位结果
     *
     * @return service area locate result.
     */
    public static ServiceAreaLocateResult createUnknownResult() {
        // The result is unknown, the mcc is null, and distance and radius are both -1.
        return new ServiceAreaLocateResult(
                ServiceAreaLocateResult.Code.UNKNOWN, null, -1, false, -1);
    }

    /**
     * 创建ServiceAreaLocateResult，结果为属于国行
     *
     * @return service area locate result.
     */
    public static ServiceAreaLocateResult createInChinaResult() {
        // Uses the fixed mcc "460" with unknown distance and radius.
        return new ServiceAreaLocateResult(
                ServiceAreaLocateResult.Code.IN_CHINA, "460", -1, false, -1);
    }

    /**
     * 创建ServiceAreaLocateResult，结果为属于海行
     *
     * @param mcc 服务区定位所在国家
     *
     * @return service area locate result.
     */
    public static ServiceAreaLocateResult createInsideResult(String mcc) {
        // Carries the caller's mcc with unknown distance and radius.
        return new ServiceAreaLocateResult(
                ServiceAreaLocateResult.Code.INSIDE_SERVICE_AREA, mcc, -1, false, -1);
    }

    /**
     * 创建ServiceAreaLocateResult，结果为属于国行
     *
     * @param distance 距离
     * @param isUseGps 是否使用GPS定位结果
     * @param radius 结果到国内中心点距离
     *
     * @return service area locate result.
     */
    public static ServiceAreaLocateResult createInChinaResult(double distance, boolean isUseGps, double radius) {
        // Same code and mcc as the no-argument overload, but carries the measured values.
        return new ServiceAreaLocateResult(
                ServiceAreaLocateResult.Code.IN_CHINA, "460", distance, isUseGps, radius);
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            // org.json removes the key when the value is null, so a null mcc is missing from the
            // stored JSON.
            jsonObject.put("mcc", mcc);
            jsonObject.put("isUseGps", isUseGps);
            // put throws JSONException for a NaN or infinite double. The catch only logs, so the
            // JSON built so far is returned: with a NaN distance, result, mcc and isUseGps are
            // kept but distance, radius and timestamp are dropped.
            jsonObject.put("distance", distance);
            jsonObject.put("radius", radius);
            jsonObject.put("timestamp", timestamp);
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        // Always returns a string, never null, even after a failed put.
        return jsonObject.toString();
    }

    @Override
    public void restore(String persist) {
        // Null or empty input leaves all fields unchanged.
        if (StringUtils.isEmpty(persist)) {
            LogX.e(TAG, "Restore " + ServiceAreaLocateResult.this.getClass().getSimpleName()
                    + " failed! For the store string is null or empty!");
            return;
        }
        try {
            // Only parsing can throw here, since the opt getters return defaults, so a failed
            // parse changes no field.
            JSONObject jsonObject = new JSONObject(persist);
            // Missing keys give result 0 (INSIDE_SERVICE_AREA), mcc "" rather than null, isUseGps
            // false, distance and radius NaN rather than -1, and timestamp 0. A stored null mcc
            // therefore comes back as "".
            this.result = jsonObject.optInt("result");
            this.mcc = jsonObject.optString("mcc");
            this.isUseGps = jsonObject.optBoolean("isUseGps");
            this.distance = jsonObject.optDouble("distance");
            this.radius = jsonObject.optDouble("radius");
            this.timestamp = jsonObject.optLong("timestamp");
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + ServiceAreaLocateResult.this.getClass().getSimpleName()
                    + " failed! For the JSONException");
        }
    }

    @Override
    public String toString() {
        return "ServiceAreaLocateResult{"
                + "result=" + result
                + ", mcc='" + mcc + '\''
                + ", distance=" + distance
                + ", isUseGps=" + isUseGps
                + ", timestamp=" + timestamp
                + ", radius=" + radius
                + '}';
    }

    /**
     * 是否在服务覆盖区.
     */
    public interface Code {
        /**
         * 不确定是否在服务区.
         */
        int UNKNOWN = -1;

        /**
         * 在海外，在服务区内.
         */
        int INSIDE_SERVICE_AREA = 0;

        /**
         * 在国内.
         */
        int IN_CHINA = 1;
    }
}
