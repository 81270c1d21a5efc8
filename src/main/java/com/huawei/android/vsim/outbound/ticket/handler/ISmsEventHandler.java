package com.huawei.android.vsim.outbound.ticket.handler;

import com.huawei.android.vsim.outbound.sms.event.SmsEvent;

/**
 * 短信业务事件处理接口。
 */
public interface ISmsEventHandler {
    /**
     * 处理短信事件接口方法。
     *
     * @param event 短信事件
     */
    void handleEvent(SmsEvent event);
}
