/*
 * Holds the framework's run state as unknown, on or off, with every access synchronized on the
 * instance so that all threads see the same value. The state starts unknown. start() sets it on
 * and, when the service was launched by the switch being turned on, sends a switch-on broadcast
 * limited to one package and a permission; stop() sets it off.
 */
package com.huawei.hwpolicyservice.framework;

import android.content.Context;
import android.content.Intent;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 策略服务框架状态信息类， 存储并管理框架的运行状态
 */

public class PolicyServiceFrameworkStatus {
    // 日志TAG
    private static final String TAG = "SkytonePolicyService, PolicyServiceFrameworkStatus";

    // 自定义的广播权限
    private static final String RECEIVER_SWITCH_EVENT_PERMISSION = "com.huawei.hwpolicyservice.permission.RECEIVE_SWITCH_EVENT";
    // 状态异常 标识符
    private static final int STATUS_FLAG_UNKNOWN = -1;
    // 状态开启标识符
    private static final int STATUS_FLAG_ON = 1;
    // 状态关闭标识符
    private static final int STATUS_FLAG_OFF = 0;
    // 单独发送开关广播的包名
    private static final String PACKAGE_NAME = "com.huawei.skytone";

    // 策略服务框架的上下文
    private final Context mCtx;
    /**
     * This is the cause passed at construction; only START_CAUSE_SWITCH_ON makes start()
     * broadcast.
     */
    private final int mStartCause;

    // 策略服务框架开关状态信息
    private int mStatus;


    // 开启策略服务框架的原因
    public static final int START_CAUSE_BOOT_ON = 0;
    public static final int START_CAUSE_SWITCH_ON = 1;

    // 开关状态对应的消息意图action
    public static final String SWITCH_EVENT_ACTION = "com.huawei.hwpolicyservice.action.SWITCH_EVENT";

    // 开关状态消息中key
    private static final String SWITCH_EVENT_STATE_KEY = "state";

    // 开关状态消息中值
    private static final String SWITCH_EVENT_STATE_ON = "on";

    /**
     * 策略服务框架运行状态的构造方法
     *
     * @param context    服务框架运行环境上下文
     * @param startCause 本次拉起服务框架的原因
     */
    public PolicyServiceFrameworkStatus(Context context, int startCause) {
        mCtx = context;
        mStartCause = startCause;
        // Unknown counts as not started, so isStarted() is false until start().
        mStatus = STATUS_FLAG_UNKNOWN;
    }

    private void sendSwitchOnBroadcast() {
        Logger.i(TAG, "sendSwitchOnBroadcast enter. ");
        Intent intent = new Intent();
        // The broadcast goes only to the named package, receivers must hold
        // RECEIVER_SWITCH_EVENT_PERMISSION, and the state extra is always on.
        intent.setPackage(PACKAGE_NAME);
        intent.setAction(SWITCH_EVENT_ACTION);
        intent.putExtra(SWITCH_EVENT_STATE_KEY, SWITCH_EVENT_STATE_ON);
        mCtx.sendBroadcast(intent, RECEIVER_SWITCH_EVENT_PERMISSION);
    }

    /**
     * 标记为已开启 因开关开启而启动时发送开关广播
     */
    public synchronized void start() {
        Logger.i(TAG, "PolicyServiceFrameworkStatus: start type is " + mStartCause);
        mStatus = STATUS_FLAG_ON;
        // Starting at boot marks the state on without any broadcast.
        if (START_CAUSE_SWITCH_ON == mStartCause) {
            sendSwitchOnBroadcast();
        }
    }

    /**
     * 标记为已关闭
     */
    public synchronized void stop() {
        Logger.i(TAG, "PolicyServiceFrameworkStatus: old status is " + mStatus);
        mStatus = STATUS_FLAG_OFF;
    }

    /**
     * 判断是否已经开启策略服务
     *
     * @return 已开启 返回true 未开启 False
     */
    public synchronized boolean isStarted() {
        // Unknown and off both read as not started.
        return mStatus == STATUS_FLAG_ON;
    }
}
