/*
 * Forwards each AutoExeInhibitionEvent to the Dispatcher as event 51 together with its bundle.
 */
package com.huawei.android.vsim.outbound;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.service.dispatcher.AutoExeInhibitionEvent;

/**
 * 自动执行业务连续被拒消息处理者
 *
 */
public class AutoExeInhibitionEventHandler implements EventHandler<AutoExeInhibitionEvent> {
    @Override
    public void handle(AutoExeInhibitionEvent event) {
        Dispatcher.instance().send(51, event.getBundle());
    }
}
