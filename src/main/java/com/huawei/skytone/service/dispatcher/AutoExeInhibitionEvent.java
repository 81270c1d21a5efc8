/*
 * Dispatcher event with fixed code 51. The no-argument constructor delegates with a null Bundle,
 * so there is a single base call.
 */
package com.huawei.skytone.service.dispatcher;

import android.os.Bundle;

import com.huawei.skytone.event.BaseDispatcherEvent;

/**
 * 自动执行抑制事件
 * 
 */
public class AutoExeInhibitionEvent extends BaseDispatcherEvent {
    /**
     * 构造接口
     */
    public AutoExeInhibitionEvent() {
        this(null);
    }

    /**
     * 构造接口
     * 
     * @param extra 额外信息
     */
    public AutoExeInhibitionEvent(Bundle extra) {
        super(51, extra, AutoExeInhibitionEvent.class);
    }
}
