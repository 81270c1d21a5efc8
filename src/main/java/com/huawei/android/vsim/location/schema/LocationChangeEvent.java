/*
 * Event carrying the fence type and area type taken from a LocationInfo. newFenceEvent is the only
 * way to create one, and the setters may overwrite either field afterwards.
 */
package com.huawei.android.vsim.location.schema;

/**
 * 位置变化事件，包含围栏类型和所在区域类型
 */
public class LocationChangeEvent {
    /**
     * 围栏类型
     */
    private int fenceType;

    /**
     * 所在区域类型，取自LocationInfo的insideCNType，默认-1
     */
    private int area = -1;

    public void setArea(int area) {
        this.area = area;
    }

    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public int getFenceType() {
        return fenceType;
    }

    /**
     * New LocationChangeEvent.
     *
     * @param fenceType 围栏种类
     * @param area 所在区域类型
     */
    private LocationChangeEvent(int fenceType, int area) {
        this.fenceType = fenceType;
        this.area = area;
    }

    public int getArea() {
        return this.area;
    }

    public static LocationChangeEvent newFenceEvent(LocationInfo locationInfo) {
        // locationInfo must not be null, because both values are read from it directly. area takes
        // the getInsideCNType value.
        return new LocationChangeEvent(locationInfo.getFenceType(), locationInfo.getInsideCNType());
    }
}
