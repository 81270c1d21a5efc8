/*
 * Wraps the LocationInfo from a location result so it can be passed on as a single event object.
 */
package com.huawei.android.vsim.location.schema;

/**
 * 这是定位服务收到定位结果的事件
 */
public class LocationEvent {
    /**
     * 定位服务获取的定位信息
     */
    private LocationInfo locationInfo;

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public LocationEvent(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
