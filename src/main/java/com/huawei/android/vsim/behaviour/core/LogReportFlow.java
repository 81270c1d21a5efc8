/*
 * Passes framework events to LogReporter: event 2 is handled as a network change and event 33 as a
 * forced report from feedback. Both ids are declared in @OnEvent; any other id is only logged as
 * unsupported.
 */
package com.huawei.android.vsim.behaviour.core;

import android.os.Bundle;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;

/**
 * 日志上报相关事件处理
 */
@Bean(age = 60)
public class LogReportFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "LogReportFlow";

    public LogReportFlow() {}

    /**
     * 订阅事件列表
     *
     * @param event 事件
     * @param bundle 事件携带数据
     */
    @OnEvent({33, 2})
    @Override
    public void handleEvent(int event, Bundle bundle) {
        // Each branch only submits work on LogReporter's executor, so this handler returns at
        // once.
        if (event == 2) {
            LogX.i(TAG, "network change");
            LogReporter.getInstance().notifyNetworkChange();
        } else if (event == 33) {
            LogX.i(TAG, "feedback force report");
            LogReporter.getInstance().forceReport();
        } else {
            LogX.w(TAG, "no support event:" + event);
        }
    }
}
