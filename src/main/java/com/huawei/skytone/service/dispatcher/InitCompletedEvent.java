/*
 * Dispatcher event with fixed code 6. The no-argument constructor delegates with a null Bundle, so
 * both paths reach the same base call.
 */
package com.huawei.skytone.service.dispatcher;

import android.os.Bundle;

import com.huawei.skytone.event.BaseDispatcherEvent;

/**
 * @Description 初始化是否完成事件
 * 
 */
public class InitCompletedEvent extends BaseDispatcherEvent {
    /**
     * 构造接口
     */
    public InitCompletedEvent() {
        this(null);
    }

    /**
     * 构造接口
     * 
     * @param extra 额外信息
     */
    public InitCompletedEvent(Bundle extra) {
        super(6, extra, InitCompletedEvent.class);
    }
}
