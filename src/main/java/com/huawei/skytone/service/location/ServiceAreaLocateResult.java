/*
 * Carries one service-area check: a code from Code, the country MCC, the distance to the service
 * area, whether GPS was used, the fix radius and the time it was made. The factory methods cover
 * the usual cases and use -1 for distance and radius when nothing was measured. store and restore
 * write and read the fields as a flat JSON string.
 */
package com.huawei.skytone.service.location;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离入境判定结果<br>
 *
 */
public class ServiceAreaLocateResult implements Serializable, Storable {
    private static final long serialVersionUID = 278107948212505545L;

    private static final String TAG = "ServiceAreaLocateResult";

    /**
     * 判定结果
     * @see Code#INSIDE_SERVICE_AREA
     * @see Code#IN_CHINA
     * @see Code#UNKNOWN
     */
    private int result;

    /**
     * 所在国家MCC
     * @see MccType#INBOUND
     * @see MccType#UNKNOWN
     */
    private String mcc;

    /**
     * 距离服务区的距离
     */
    private double distance;

    /**
     * 是否通过GPS采点
     */
    private boolean isUseGps = false;

    /**
     * Only the full constructor stamps the current time; the no-arg constructor leaves 0 until
     * restore or setTimestamp fills it.
     */
    private long timestamp;

    /**
     * 定位半径
     */
    private double radius;

    public int getResult() {
        return result;
    }

    public String getMcc() {
        return mcc;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Used before restore; until then result is 0, which equals INSIDE_SERVICE_AREA, and mcc is
     * null.
     */
    public ServiceAreaLocateResult() {
    }

    public ServiceAreaLocateResult(int result, String mcc, double distance, boolean useGps, double radius) {
        this.result = result;
        this.mcc = mcc;
        this.distance = distance;
        this.isUseGps = useGps;
        this.radius = radius;
        this.timestamp = System.currentTimeMillis();
    }

    public boolean isUseGps() {
        return isUseGps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getRadius() {
        return radius;
    }

    public static ServiceAreaLocateResult createUnknownResult() {
        // Null MCC and -1 for distance and radius mark that nothing is known.
        return new ServiceAreaLocateResult(Code.UNKNOWN, null, -1, false, -1);
    }

    public static ServiceAreaLocateResult createInChinaResult() {
        return new ServiceAreaLocateResult(Code.IN_CHINA, MccType.INBOUND, -1, false, -1);
    }

    public static ServiceAreaLocateResult createInsideResult(String mcc) {
        return new ServiceAreaLocateResult(Code.INSIDE_SERVICE_AREA, mcc, -1, false, -1);
    }

    /**
     * Used when a measured distance and radius are available, unlike the no-argument variant.
     */
    public static ServiceAreaLocateResult createInChinaResult(double distance, boolean useGps, double radius) {
        return new ServiceAreaLocateResult(Code.IN_CHINA, MccType.INBOUND, distance, useGps, radius);
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setUseGps(boolean useGps) {
        this.isUseGps = useGps;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            // A null MCC drops the key, so restore reads it back as an empty string rather than
            // null.
            jsonObject.put("mcc", this.mcc);
            jsonObject.put("isUseGps", this.isUseGps);
            // A NaN or infinite distance or radius makes put throw, so that key and the later ones
            // are missing from the output.
            jsonObject.put("distance", this.distance);
            jsonObject.put("radius", this.radius);
            jsonObject.put("timestamp", timestamp);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
        }
        // Unlike LocationInfo.store, a failed put still returns whatever keys were written before
        // it.
        return jsonObject.toString();
    }

    @Override
    public void restore(String in) {

        if (StringUtils.isEmpty(in)) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! "
                    + "For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(in);

            // Missing keys give result 0 (INSIDE_SERVICE_AREA rather than UNKNOWN) and NaN
            // distance and radius rather than -1.
            this.result = jsonObject.optInt("result");
            this.mcc = jsonObject.optString("mcc");
            this.isUseGps = jsonObject.optBoolean("isUseGps");
            this.distance = jsonObject.optDouble("distance");
            this.radius = jsonObject.optDouble("radius");
            this.timestamp = jsonObject.optLong("timestamp");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the "
                    + "JSONException");
        }
    }

    @Override
    public String toString() {
        // Prints every field, including timestamp and radius, for logging.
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
     * Values stored in result; the factories use INSIDE_SERVICE_AREA, IN_CHINA and UNKNOWN.
     */
    public interface Code {
        /**
         * 在服务区内
         */
        int INSIDE_SERVICE_AREA = 0;
        /**
         * 在中国境内
         */
        int IN_CHINA = 1;
        /**
         * 未知
         */
        int UNKNOWN = -1;
    }
}
