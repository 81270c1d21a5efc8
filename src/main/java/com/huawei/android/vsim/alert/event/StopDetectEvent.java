package com.huawei.android.vsim.alert.event;

/**
 * 停止检测事件
 */
public class StopDetectEvent {
}
