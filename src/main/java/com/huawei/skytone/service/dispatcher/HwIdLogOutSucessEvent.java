/*
 * Dispatcher event with fixed code 38. The no-argument constructor passes a null Bundle, so both
 * constructors share one base call.
 */
package com.huawei.skytone.service.dispatcher;

import android.os.Bundle;

import com.huawei.skytone.event.BaseDispatcherEvent;

/**
 * @Description 华为帐号登出成功事件
 * 
 */
public class HwIdLogOutSucessEvent extends BaseDispatcherEvent {
    /**
     * 构造接口
     */
    public HwIdLogOutSucessEvent() {
        this(null);
    }

    /**
     * 构造接口
     * 
     * @param extra 额外信息
     */
    public HwIdLogOutSucessEvent(Bundle extra) {
        super(38, extra, HwIdLogOutSucessEvent.class);
    }
}
