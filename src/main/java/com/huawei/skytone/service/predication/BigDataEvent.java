/*
 * A prediction event of type BIG_DATA whose only added data is a probability, which defaults to 0.
 * It has no clone override of its own, so cloning goes through Event.clone.
 */
package com.huawei.skytone.service.predication;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>大数据概率事件</p>
 *
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class BigDataEvent extends Event {

    private static final long serialVersionUID = -6568734732898636437L;

    private static final String TAG = "BigDataEvent";

    private float probability = 0;

    public BigDataEvent() {
        super(EventType.BIG_DATA);
    }
}
