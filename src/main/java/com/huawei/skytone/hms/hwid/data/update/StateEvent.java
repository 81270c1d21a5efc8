/*
 * Events the account state machine accepts: system account notices, network changes, and UI, HTTP
 * and token requests.
 */
package com.huawei.skytone.hms.hwid.data.update;

/**
 * 状态机事件集合
 *
 */
public enum StateEvent {

    /**
     * 初始化事件
     */
    INIT,

    /**
     * 登录系统消息
     */
    RECEIVE_SIGN_INT,

    /**
     * 注销系统消息
     */
    RECEIVE_SIGN_OUT,

    /**
     * 头像更改事件
     */
    RECEIVE_HEAD_PIC_CHANGED,

    /**
     * 昵称更改事件
     */
    RECEIVE_ACCOUNTNAME_CHANGE,

    /**
     * UI调用事件
     */
    UI_CALL,

    /**
     * 静默请求事件
     */
    AUTO_EXE_PREPARE,

    /**
     * 启动HMS迁移事件
     */
    LAUNCH_HWID_END,

    /**
     * 默认事件
     */
    DEFAULT,

    /**
     * Http请求事件
     */
    HTTP,

    /**
     * The waiting states handle this like DEFAULT, and the throttle counts it as similar to them.
     */
    GET_ACCESS_TOKEN,

    /**
     * 网络连接事件
     */
    NETWORK_CONNECT,
}
