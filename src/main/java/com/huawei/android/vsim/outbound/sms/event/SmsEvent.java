package com.huawei.android.vsim.outbound.sms.event;

import com.huawei.skytone.event.Behavioral;

/**
 * 事件基类
 */
public abstract class SmsEvent implements Behavioral {
    /**
     * 事件发布逻辑
     */
    public abstract void publish();

}
