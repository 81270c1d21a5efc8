package com.huawei.hwpolicyservice.framework;

import android.content.Intent;

public interface PolicyServiceFramework {
    /**
     * Message codes share the 8001 to 8006 range and must stay distinct.
     */
    int MSG_START = 8001;
    int MSG_NEW_POLICY_DATA = 8002;
    int MSG_EVENT_OCCURRED = 8003;
    int MSG_FILTER_FINISHED = 8004;
    int MSG_POLICY_ENABLE = 8005;
    int MSG_DISPATCHER_BROADCAST = 8006;

    /* start service. */
    void start();

    /* stop service. */
    void stop();

    boolean isStart();

    /* policy change callback. */
    void notifyPolicyChange();

    /* notify dispatch broadcast to service. */
    void dispatchBroadcast(Intent intent);
}
