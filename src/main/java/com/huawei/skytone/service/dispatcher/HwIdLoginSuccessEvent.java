/*
 * Dispatcher event with fixed code 37. Both constructors end in one base call with this class;
 * without arguments the Bundle is null.
 */
package com.huawei.skytone.service.dispatcher;

import android.os.Bundle;

import com.huawei.skytone.event.BaseDispatcherEvent;

/**
 * @Description 华为帐号登录成功事件
 * 
 */
public class HwIdLoginSuccessEvent extends BaseDispatcherEvent {
    /**
     * 构造接口
     */
    public HwIdLoginSuccessEvent() {
        this(null);
    }

    /**
     * 构造接口
     * 
     * @param extra 额外信息
     */
    public HwIdLoginSuccessEvent(Bundle extra) {
        super(37, extra, HwIdLoginSuccessEvent.class);
    }
}
