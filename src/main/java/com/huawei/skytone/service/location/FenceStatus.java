/*
 * Serializable snapshot of one fence's state: fence id, conversion, kit produce time and enter
 * time. The constructor is private, so instances come only from the three factories or EMPTY,
 * which differ in how conversion and enter time are filled.
 */
package com.huawei.skytone.service.location;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 观察界围栏缓存数据
 */
@Keep
public class FenceStatus implements Serializable {

    /**
     * Shared placeholder with an empty id and -1 in every numeric field.
     */
    public static final FenceStatus EMPTY = new FenceStatus("", -1, -1, -1);

    private static final long serialVersionUID = 2701655759856683611L;

    private String fenceId;

    private int conversion;

    private long kitProduceTime;

    private long enterTime;

    private FenceStatus(String fenceId, int conversion, long kitProduceTime, long enterTime) {
        this.fenceId = fenceId;
        this.conversion = conversion;
        this.kitProduceTime = kitProduceTime;
        this.enterTime = enterTime;
    }

    /**
     * 生成dwell类形的围栏数据
     */
    public static FenceStatus ofDwell(String fenceId, int conversion, long kitProduceTime,
    long enterTime) {
        return new FenceStatus(fenceId, conversion, kitProduceTime, enterTime);
    }

    /**
     * 生成enter类形的围栏数据
     */
    public static FenceStatus ofEnter(String fenceId, int conversion, long kitProduceTime) {
        // Enter time is stamped with the current wall-clock millis at creation, unlike ofDwell,
        // which takes it from the caller.
        return new FenceStatus(fenceId, conversion, kitProduceTime, System.currentTimeMillis());
    }

    /**
     * 生成默认的围栏数据
     */
    public static FenceStatus ofQuery(String fenceId, long kitProduceTime) {
        // Conversion and enter time stay -1, so only the id and produce time carry data.
        return new FenceStatus(fenceId, -1, kitProduceTime, -1);
    }

    public int getConversion() {
        return conversion;
    }

    public long getEnterTime() {
        return enterTime;
    }

    /**
     * 获取观察围栏的id
     */
    public String getFenceId() {
        return fenceId;
    }

    public long getKitProduceTime() {
        return kitProduceTime;
    }
}
