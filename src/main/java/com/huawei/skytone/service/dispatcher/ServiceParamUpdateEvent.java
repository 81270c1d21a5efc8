/*
 * Dispatcher event with fixed code 58. The no-argument constructor delegates with a null Bundle,
 * so both constructors end in one base call with this class.
 */
package com.huawei.skytone.service.dispatcher;

import android.os.Bundle;

import com.huawei.skytone.event.BaseDispatcherEvent;

/**
 * @Description 服务参数更新事件
 * 
 */
public class ServiceParamUpdateEvent extends BaseDispatcherEvent {
    /**
     * 构造接口
     */
    public ServiceParamUpdateEvent() {
        this(null);
    }
    
    /**
     * 构造接口
     * 
     * @param extra 额外信息
     */
    public ServiceParamUpdateEvent(Bundle extra) {
        super(58, extra, ServiceParamUpdateEvent.class);
    }
}
