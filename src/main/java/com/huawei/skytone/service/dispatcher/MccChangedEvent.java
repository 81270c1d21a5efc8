/*
 * Dispatcher event with fixed code 7. The no-argument constructor passes a null Bundle, so there
 * is only one base call.
 */
package com.huawei.skytone.service.dispatcher;

import android.os.Bundle;

import com.huawei.skytone.event.BaseDispatcherEvent;

/**
 * @Description Mcc变化事件
 * 
 */
public class MccChangedEvent extends BaseDispatcherEvent {
    /**
     * 构造接口
     */
    public MccChangedEvent() {
        this(null);
    }

    /**
     * 构造接口
     * 
     * @param extra 额外信息
     */
    public MccChangedEvent(Bundle extra) {
        super(7, extra, MccChangedEvent.class);
    }
}
