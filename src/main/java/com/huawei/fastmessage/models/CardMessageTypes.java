package com.huawei.fastmessage.models;

/**
 * 消息类型常量
 *
 */
public interface CardMessageTypes {

    /**
     * 通知逻辑
     */
    int NOTIFICATION = 0;

    /**
     * 跳转
     */
    int JUMP = 1;

    /**
     * HiAnalytics
     */
    int HI_ANALYTICS = 2;
}
