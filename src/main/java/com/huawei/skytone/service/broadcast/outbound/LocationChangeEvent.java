/*
 * Event reporting a changed fence state together with an area value. Its constructor is private,
 * so instances come only from newFenceEvent, which copies the location's fence type and its
 * getInsideCNType value into area; the setters can overwrite both afterwards.
 */
package com.huawei.skytone.service.broadcast.outbound;

import com.huawei.skytone.event.BaseEvent;
import com.huawei.skytone.service.location.LocationInfo;

/**
 * 位置状态改变事件
 */
public class LocationChangeEvent extends BaseEvent {

    private static final long serialVersionUID = 1049941847304980440L;
    /**
     * 网络围栏状态
     */
    private int fenceType;

    /**
     * 地区区域
     */
    private int area = -1;

    /**
     * @param fenceType 新的网络围栏状态
     */
    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    /**
     * @return 获取新的网络围栏状态
     */
    public int getFenceType() {
        return fenceType;
    }

    /**
     * @param fenceType 网络围栏状态
     * @param area      匹配区域
     */
    private LocationChangeEvent(int fenceType, int area) {
        this.fenceType = fenceType;
        this.area = area;
    }

    /**
     * @return 匹配的区域信息
     */
    public int getArea() {
        return area;
    }


    /**
     * @param area 地区区域
     */
    public void setArea(int area) {
        this.area = area;
    }

    /**
     * Both values are read once, so later changes to the LocationInfo are not reflected here; a
     * null location throws NullPointerException.
     */
    public static LocationChangeEvent newFenceEvent(LocationInfo location) {
        return new LocationChangeEvent(location.getFenceType(), location.getInsideCNType());
    }
}
