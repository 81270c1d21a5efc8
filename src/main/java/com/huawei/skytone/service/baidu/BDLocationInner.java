/*
 * Holds one location fix with its coordinates, accuracy radius, fix type, city code and the
 * base-station position result. Values are stored and returned as given, with no checks.
 */
package com.huawei.skytone.service.baidu;

import androidx.annotation.Keep;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class, so its
 * field names stay stable.
 */
@Keep
public class BDLocationInner {
    /**
     * Default for locationWhere, matching the unknown state in the list below.
     */
    private static final int LOCATION_WHERE_UNKNOW = 2;

    /**
     * 戳记定位结果
     * -1: 用户未到达基站
     * 0 : 用户在基站外 >3KM
     * 1 : 用户在基站内 <3KM 需进一步戳记定位判定
     * 2 : 未知状态
     */
    private int locationWhere = LOCATION_WHERE_UNKNOW;
    /**
     * Null until setCityCode is called; there is no default.
     */
    private String cityCode;

    /**
     * 用户定位位置的纬度 默认值：MAX_VALUE
     */
    private double latitude = Double.MAX_VALUE;
    /**
     * 用户定位位置的经度 默认值：MAX_VALUE
     */
    private double longitude = Double.MAX_VALUE;
    /**
     * 用户定位位置的精度（double类型）。
     */
    private double radius = Double.MAX_VALUE;
    /**
     * 用户定位的定位类型
     * 66 离线定位
     * 61 网络定位
     * 161 高精度模式
     */
    private int locType;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setLocationWhere(int locationWhere) {
        this.locationWhere = locationWhere;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getLocationWhere() {
        return locationWhere;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Leaves out latitude, longitude and cityCode, so text built from this object carries no
     * coordinates or city.
     */
    @Override
    public String toString() {
        return "BDLocationInner{" +
                "locationWhere=" + locationWhere +
                ", radius=" + radius +
                ", locType=" + locType +
                '}';
    }
}
