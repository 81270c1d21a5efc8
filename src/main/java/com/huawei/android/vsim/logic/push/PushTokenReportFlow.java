/*
 * On dispatcher events 6 and 2, once the user is unlocked, queues a task on the global executor.
 * That task calls PushProcessor.onNewTokenEvent, which in turn queues the due check and any token
 * request on the token executor. Events that arrive while the user is locked are dropped.
 */
package com.huawei.android.vsim.logic.push;

import android.os.Bundle;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * 检测token消息是否需要刷新的流程包装
 */
public class PushTokenReportFlow extends Flow implements Dispatcher.Handler {

    private static final String TAG = "PushTokenReportFlow";

    @Override
    public void register(Dispatcher dispatcher) {
        LogX.i(TAG, "register dispatcher");
        dispatcher.register(this, 6, 2);
    }

    @Override
    public void handleEvent(int event, Bundle bundle) {
        LogX.i(TAG, "Handle event: " + event);
        if (!SysUtils.isUserUnlocked()) {
            LogX.i(TAG, "Do not process in boot mode!");
            return;
        }
        // The handler thread only queues work here; the token check runs after two hops, first
        // this executor and then PushProcessor's token executor.
        GlobalExecutor.getInstance().submit(genRunnable());
    }

    private static Runnable genRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                PushProcessor.getInstance().onNewTokenEvent();
            }
        };
    }
}
