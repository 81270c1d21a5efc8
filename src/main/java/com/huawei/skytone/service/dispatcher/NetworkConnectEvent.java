/*
 * Dispatcher event with fixed code 2. Both constructors reach the base call with this class; the
 * no-argument form passes a null Bundle.
 */
package com.huawei.skytone.service.dispatcher;

import android.os.Bundle;

import com.huawei.skytone.event.BaseDispatcherEvent;

/**
 * @Description 网络变化事件, 主要包括了wifi和移动网络
 *
 */
public class NetworkConnectEvent extends BaseDispatcherEvent {
    /**
     * 构造接口
     */
    public NetworkConnectEvent() {
        this(null);
    }

    /**
     * 构造接口
     *
     * @param extra 额外信息
     */
    public NetworkConnectEvent(Bundle extra) {
        super(2, extra, NetworkConnectEvent.class);
    }
}
