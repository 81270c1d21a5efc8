package com.huawei.android.vsim.location.schema;

import com.baidu.location.BDLocation;
import com.huawei.skytone.base.log.LogX;

import org.json.JSONObject;

/**
 *
 * 百度定位对象内部封装类
 */
public class BDLocationInner {
    /**
     * Empty location object.
     */
    public static final BDLocationInner EMPTY = new BDLocationInner();
    /**
     * EMPTY is one shared instance that both factories return for null input, so calling a setter
     * on a result that came from null input changes EMPTY for every caller.
     */
    private static final String TAG = "BDLocationInner";
    private int locationWhere = 2;
    private String cityCode;
    /**
     * Double.MAX_VALUE marks "no coordinate" for latitude, longitude and radius; only EMPTY and
     * instances never filled keep this value.
     */
    private double latitude = Double.MAX_VALUE;
    private double longitude = Double.MAX_VALUE;
    private double radius = Double.MAX_VALUE;
    private int locType;

    private BDLocationInner() {
    }

    /**
     * 获取locationWhere
     *
     * @return the locationWhere
     */
    public int getLocationWhere() {
        return locationWhere;
    }

    /**
     * 获取cityCode
     *
     * @return the cityCode
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * 获取latitude
     *
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 获取longitude
     *
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取radius
     *
     * @return the radius
     */
    public double getRadius() {
        return radius;
    }

    /**
     * 获取locType
     *
     * @return the locType
     */
    public int getLocType() {
        return locType;
    }

    /**
     * 设置locationWhere
     *
     * @param locationWhere the locationWhere to set
     */
    public void setLocationWhere(int locationWhere) {
        this.locationWhere = locationWhere;
    }

    /**
     * 设置cityCode
     *
     * @param cityCode the cityCode to set
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * 设置latitude
     *
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 设置longitude
     *
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 设置radius
     *
     * @param radius the radius to set
     */
    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * 设置locType
     *
     * @param locType the locType to set
     */
    public void setLocType(int locType) {
        this.locType = locType;
    }

    /**
     * 构建BDLocationInner对象的方法
     *
     * @param bdLocation BDLocation实例
     * @return BDLocationInner
     */
    public static BDLocationInner fromBDLocation(BDLocation bdLocation) {
        BDLocationInner bdLocationInner;
        // A null input returns the shared EMPTY instance, not a new object, so callers can compare
        // the result with EMPTY by reference.
        if (bdLocation == null) {
            bdLocationInner = EMPTY;
        } else {
            bdLocationInner = new BDLocationInner();
            bdLocationInner.locationWhere = bdLocation.getLocationWhere();
            bdLocationInner.cityCode = bdLocation.getCityCode();
            bdLocationInner.latitude = bdLocation.getLatitude();
            bdLocationInner.longitude = bdLocation.getLongitude();
            bdLocationInner.radius = bdLocation.getRadius();
            bdLocationInner.locType = bdLocation.getLocType();
        }
        return bdLocationInner;
    }

    /**
     * JSONObject to BDLocationInner
     *
     * @param input JSONObject输入
     * @return BDLocationInner
     */
    public static BDLocationInner fromJSONObject(JSONObject input) {
        BDLocationInner bdLocationInner;
        if (input == null) {
            LogX.e(TAG, "Input jsonObject is null!");
            bdLocationInner = EMPTY;
        } else {
            bdLocationInner = new BDLocationInner();
            // When "locationWhere" is absent it falls back to 2, the same value as the field
            // default, so parsed and empty objects agree.
            bdLocationInner.locationWhere = input.optInt("locationWhere", 2);
            bdLocationInner.cityCode = input.optString("cityCode");
            // optDouble returns NaN when the key is absent, not Double.MAX_VALUE, so a missing
            // coordinate here differs from the EMPTY sentinel and fails every numeric comparison.
            bdLocationInner.latitude = input.optDouble("latitude");
            bdLocationInner.longitude = input.optDouble("longitude");
            bdLocationInner.radius = input.optDouble("radius");
            // A missing "locType" becomes 0 and a missing "cityCode" becomes an empty string, not
            // null.
            bdLocationInner.locType = input.optInt("locType");
        }
        return bdLocationInner;
    }

    @Override
    public String toString() {
        // Only locationWhere, radius and locType are printed; coordinates and city code stay out
        // of logs.
        return "BDLocationInner{" + "locationWhere=" + locationWhere + ", radius=" + radius + ", locType=" + locType
                + '}';
    }
}
