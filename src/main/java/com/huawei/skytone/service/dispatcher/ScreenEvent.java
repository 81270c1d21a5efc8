/*
 * Hive event carrying one flag. The flag is true for unlock or screen-on events and false for
 * screen-off events.
 */
package com.huawei.skytone.service.dispatcher;

import com.huawei.hive.schema.HiveEvent;

/**
 * 解锁事件或亮屏事件
 * 
 */
public class ScreenEvent extends HiveEvent {

    /**
     * 收到的事件是否是亮屏事件
     */
    private boolean isScreenOn = false;
    
    /**
     * Lets an instance built with the no-argument constructor be marked later. Until this is
     * called, the flag stays false and reads as screen-off.
     */
    public void setScreenOn(boolean isScreenOn) {
        this.isScreenOn = isScreenOn;
    }

    /**
     * 构造一个ScreenEvent
     */
    public ScreenEvent() {
    }
    
    /**
     * 构造一个ScreenEvent
     */
    public ScreenEvent(boolean isScreenOn) {
        this.isScreenOn = isScreenOn;
    }
    
    /**
     * 收到的事件是否是亮屏事件
     * 
     * @return true 解锁或亮屏事件 false 灭屏事件
     */
    public boolean isScreenOn() {
        return isScreenOn;
    }
}
