/*
 * Dispatcher event with fixed code 64. The no-argument constructor passes a null Bundle, so both
 * constructors end in the same base call.
 */
package com.huawei.skytone.service.dispatcher;

import android.os.Bundle;

import com.huawei.skytone.event.BaseDispatcherEvent;

/**
 * 帐号未实名认证事件
 * 
 */
public class AccountAuthFailEvent extends BaseDispatcherEvent {
    /**
     * 构造接口
     */
    public AccountAuthFailEvent() {
        this(null);
    }

    /**
     * 构造接口
     * 
     * @param extra 额外信息
     */
    public AccountAuthFailEvent(Bundle extra) {
        super(64, extra, AccountAuthFailEvent.class);
    }
}
