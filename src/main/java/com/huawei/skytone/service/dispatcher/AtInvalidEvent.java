/*
 * Dispatcher event with fixed code 39. Both constructors reach the base call with this class; the
 * no-argument one passes a null Bundle.
 */
package com.huawei.skytone.service.dispatcher;

import android.os.Bundle;

import com.huawei.skytone.event.BaseDispatcherEvent;

/**
 * @Description AT失效事件
 * 
 */
public class AtInvalidEvent extends BaseDispatcherEvent {
    /**
     * 构造接口
     */
    public AtInvalidEvent() {
        this(null);
    }

    /**
     * 构造接口
     * 
     * @param extra 额外信息
     */
    public AtInvalidEvent(Bundle extra) {
        super(39, extra, AtInvalidEvent.class);
    }
}
