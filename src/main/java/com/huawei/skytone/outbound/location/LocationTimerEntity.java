/*
 * Builder preset for location timers: it sets the interval, tag and sub-action, and calls
 * LocationTimerListener when the timer expires.
 */
package com.huawei.skytone.outbound.location;

import com.huawei.skytone.service.outbound.location.LocationService;
import com.huawei.skytone.timer.TimerEntity;

/**
 * Location timer entity define.
 */
public class LocationTimerEntity extends TimerEntity.Builder {
    /**
     * 构造函数
     */
    public LocationTimerEntity(TimerEntity.Type type, long time, String tag, String subAction) {
        setInterval(time);
        setSubAction(subAction);
        setTag(tag);
        setType(type);
        // The id is the tag followed by the sub-action with no separator, e.g. "a" and "b" give
        // "ab".
        setId(new StringBuilder(tag).append(subAction).toString());
        setFromService(LocationService.class);
        setListener(LocationTimerListener.class);
    }
}
