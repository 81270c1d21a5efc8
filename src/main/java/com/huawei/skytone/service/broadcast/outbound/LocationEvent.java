/*
 * Event carrying a location result. The LocationInfo is set only by the constructor and has no
 * setter; the no-argument constructor leaves it null, so getLocationInfo can return null.
 */
package com.huawei.skytone.service.broadcast.outbound;

import com.huawei.skytone.event.BaseEvent;
import com.huawei.skytone.service.location.LocationInfo;

/**
 * 位置定位结果事件
 */
public class LocationEvent extends BaseEvent {
    private static final long serialVersionUID = -7511449883354038230L;

    /**
     * 位置定位结果
     */
    private LocationInfo locationInfo;

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public LocationEvent() {
    }

    public LocationEvent(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
