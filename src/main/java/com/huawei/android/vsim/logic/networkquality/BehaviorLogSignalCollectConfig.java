/*
 * Holds four maps keyed by an integer stage, each serialized under its own field name: per-stage
 * timestamps, collection counts, the last signal string, and the list of collected signals. Each
 * map starts as an empty ConcurrentHashMap, and the getters and setters expose and replace those
 * maps directly.
 */
package com.huawei.android.vsim.logic.networkquality;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 后台行为日志信息收集Config
 */
@Configurable(name = "BehaviorLogSignalCollectConfig")
@Keep
public class BehaviorLogSignalCollectConfig extends AbstractConfigurable {

    /**
     * 各个阶段的时间戳
     */
    @SerializedName("behaviorLogSignalTimeStamp")
    private Map<Integer, Long> behaviorLogSignalTimeStamp = new ConcurrentHashMap<>();

    /**
     * 各个阶段已经收集过的次数
     */
    @SerializedName("behaviorLogSignalCollectCount")
    private Map<Integer, Integer> behaviorLogSignalCollectCount = new ConcurrentHashMap<>();

    /**
     * 各个阶段最后的信号
     */
    @SerializedName("behaviorLogSignalLastSignalInfo")
    private Map<Integer, String> behaviorLogSignalLastSignalInfo = new ConcurrentHashMap<>();

    /**
     * 各个阶段收集的信号
     */
    @SerializedName("behaviorLogSignalInfo")
    private Map<Integer, List<String>> behaviorLogSignalInfo = new ConcurrentHashMap<>();

    /**
     * 设置各个阶段已经收集的次数
     *
     * @param behaviorLogSignalCollectCount 各个阶段已经收集的次数
     */
    public void setBehaviorLogSignalCollectCount(Map<Integer, Integer> behaviorLogSignalCollectCount) {
        // Stores the given map reference as is. Later changes the caller makes to it show up here,
        // and the field may end up holding a map of another type, or null. The other setters work
        // the same way.
        this.behaviorLogSignalCollectCount = behaviorLogSignalCollectCount;
    }

    /**
     * 各个阶段的信号的缓存
     *
     * @param behaviorLogSignalInfo 各个阶段的信号
     */
    public void setBehaviorLogSignalInfo(Map<Integer, List<String>> behaviorLogSignalInfo) {
        this.behaviorLogSignalInfo = behaviorLogSignalInfo;
    }

    /**
     * 各个阶段的 last 的缓存
     *
     * @param behaviorLogSignalLastSignalInfo  各个阶段的信号
     */
    public void setBehaviorLogSignalLastSignalInfo(Map<Integer, String> behaviorLogSignalLastSignalInfo) {
        this.behaviorLogSignalLastSignalInfo = behaviorLogSignalLastSignalInfo;
    }

    /**
     * 各个阶段的时间戳
     *
     * @param behaviorLogSignalTimeStamp 各个阶段的时间戳
     */
    public void setBehaviorLogSignalTimeStamp(Map<Integer, Long> behaviorLogSignalTimeStamp) {
        this.behaviorLogSignalTimeStamp = behaviorLogSignalTimeStamp;
    }

    /**
     * Returns the live map rather than a copy, so callers that put entries into it change this
     * config's state; the other getters do the same.
     */
    public Map<Integer, Long> getBehaviorLogSignalTimeStamp() {
        return behaviorLogSignalTimeStamp;
    }

    public Map<Integer, Integer> getBehaviorLogSignalCollectCount() {
        return behaviorLogSignalCollectCount;
    }

    public Map<Integer, String> getBehaviorLogSignalLastSignalInfo() {
        return behaviorLogSignalLastSignalInfo;
    }

    public Map<Integer, List<String>> getBehaviorLogSignalInfo() {
        return behaviorLogSignalInfo;
    }

}
