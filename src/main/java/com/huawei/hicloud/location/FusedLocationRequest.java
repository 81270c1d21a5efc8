/*
 * Holds the parameters of one location request: a priority code, an update interval and a maximum
 * wait. FusedLocationManagerImpl reads them to pick a provider, set the update rate and decide
 * whether a timeout is scheduled.
 */
package com.huawei.hicloud.location;

/**
 * 定位请求类
 */
public class FusedLocationRequest {
    /**
     * 高精度定位（已废弃）
     */
    @Deprecated
    private static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * 是一种平衡耗电量和精度的模式，只发送给网络定位，走networkOnly方式来获取位置信息.
     */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 101;

    /**
     * 只发送给网络定位，走networkOnly方式来获取位置信息。
     */
    public static final int PRIORITY_LOW_POWER = 102;

    /**
     * 不发送给基带，不会主动引发Gps的上电，只能被动接收其它应用发送的位置消息。
     */
    public static final int PRIORITY_NO_POWER = 103;

    /**
     * 上报间隔
     */
    private long interval;
    /**
     * 最长等待时间
     */
    private long maxWaitTime;

    /**
     * 优先级
     */
    private int priority;

    /**
     * There is no validation: the interval is handed to the system as milliseconds, and a max wait
     * of 0 or less disables the timeout.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }
    public void setMaxWaitTime(long maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    /**
     * Fields are stored as given. Priority should be one of the public constants, since any other
     * value falls back to the network provider.
     */
    public FusedLocationRequest(int priority, long interval, long maxWaitTime) {
        this.priority = priority;
        this.interval = interval;
        this.maxWaitTime = maxWaitTime;
    }

    /**
     * Prints priority and interval only.
     */
    @Override
    public String toString() {
        return "FusedLocationRequest{" +
                "priority=" + priority +
                ", interval=" + interval +
                '}';
    }
}
