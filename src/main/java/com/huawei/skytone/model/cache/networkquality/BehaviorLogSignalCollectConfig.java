package com.huawei.skytone.model.cache.networkquality;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 行为日志采集的信号信息
 */
@Configurable(name = "BehaviorLogSignalCollectConfig")
@Keep
public class BehaviorLogSignalCollectConfig extends SerializableConfigurable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 7759383204976928532L;
    /**
     * 最后一次信号采集时间戳
     */
    @SerializedName("behaviorLogSignalTimeStamp")
    private Map<Integer, Long> behaviorLogSignalTimeStamp = new ConcurrentHashMap<>();
    /**
     * 最后一次采集到日志中的信号变化次数
     */
    @SerializedName("behaviorLogSignalCollectCount")
    private Map<Integer, Integer> behaviorLogSignalCollectCount = new ConcurrentHashMap<>();
    /**
     * 最后一次采集到日志的 signalInfo
     */
    @SerializedName("behaviorLogSignalLastSignalInfo")
    private Map<Integer, String> behaviorLogSignalLastSignalInfo = new ConcurrentHashMap<>();
    /**
     * 信号质量list
     */
    @SerializedName("behaviorLogSignalInfo")
    private Map<Integer, List<String>> behaviorLogSignalInfo = new ConcurrentHashMap<>();

    /**
     * 返回 behavior log signal collect count
     *
     * @return behavior log signal collect count 参数
     */
    public Map<Integer, Integer> getBehaviorLogSignalCollectCount() {
        // All four maps default to ConcurrentHashMap, but the setters accept any Map, so thread
        // safety holds only while callers pass concurrent maps.
        return behaviorLogSignalCollectCount;
    }

    /**
     * 返回 behavior log signal info
     *
     * @return behavior log signal info 参数
     */
    public Map<Integer, List<String>> getBehaviorLogSignalInfo() {
        // Returns the live map; the lists inside it are not concurrent even though the map is.
        return behaviorLogSignalInfo;
    }

    /**
     * 返回 behavior log signal last signal info
     *
     * @return behavior log signal last signal info 参数
     */
    public Map<Integer, String> getBehaviorLogSignalLastSignalInfo() {
        return behaviorLogSignalLastSignalInfo;
    }

    /**
     * 返回 behavior log signal time stamp
     *
     * @return behavior log signal time stamp 参数
     */
    public Map<Integer, Long> getBehaviorLogSignalTimeStamp() {
        return behaviorLogSignalTimeStamp;
    }

    /**
     * 设置 behaviorLogSignalCollectCount
     *
     * @param behaviorLogSignalCollectCount 信号变化计数
     */
    public void setBehaviorLogSignalCollectCount(Map<Integer, Integer> behaviorLogSignalCollectCount) {
        this.behaviorLogSignalCollectCount = behaviorLogSignalCollectCount;
    }

    /**
     * 设置 behaviorLogSignalInfo
     *
     * @param behaviorLogSignalInfo 信号变化指标
     */
    public void setBehaviorLogSignalInfo(Map<Integer, List<String>> behaviorLogSignalInfo) {
        this.behaviorLogSignalInfo = behaviorLogSignalInfo;
    }

    /**
     * 设置 behaviorLogSignalLastSignalInfo
     *
     * @param behaviorLogSignalLastSignalInfo 上一次signalInfo信号
     */
    public void setBehaviorLogSignalLastSignalInfo(Map<Integer, String> behaviorLogSignalLastSignalInfo) {
        this.behaviorLogSignalLastSignalInfo = behaviorLogSignalLastSignalInfo;
    }

    /**
     * 设置 behaviorLogSignalTimeStamp
     *
     * @param behaviorLogSignalTimeStamp 信号采集时间戳
     */
    public void setBehaviorLogSignalTimeStamp(Map<Integer, Long> behaviorLogSignalTimeStamp) {
        // Replacing the map drops the concurrent default if a plain map is passed; null values or
        // keys are rejected only by the concurrent implementation.
        this.behaviorLogSignalTimeStamp = behaviorLogSignalTimeStamp;
    }
}
