/*
 * Presets a timer builder so that its expiry is attributed to PredicationService and delivered to
 * PredicationTimerListener.
 */
package com.huawei.skytone.outbound.predication;

import com.huawei.skytone.service.outbound.predication.PredicationService;
import com.huawei.skytone.timer.TimerEntity;

/**
 * Predication timer entity
 */
public class PredicationTimerEntity extends TimerEntity.Builder {
    public PredicationTimerEntity(TimerEntity.Type type, long interval, String tag, String action) {
        super();
        this.setInterval(interval);
        this.setSubAction(action);
        this.setTag(tag);
        this.setType(type);
        // The id is the tag followed by the action: tag "a" with action "bc" gives "abc", so
        // entities with the same pair share one id.
        this.setId(new StringBuilder(tag).append(action).toString());
        this.setFromService(PredicationService.class);
        this.setListener(PredicationTimerListener.class);
    }
}
