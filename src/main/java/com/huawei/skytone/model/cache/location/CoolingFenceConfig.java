package com.huawei.skytone.model.cache.location;

import androidx.annotation.Keep;

import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 围栏进入冷却配置
 */
@Configurable(name = "CoolingFenceConfig")
@Keep
public class CoolingFenceConfig extends SerializableConfigurable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 2871834195424760084L;

    /**
     * 进入次数上限冷却的围栏列表
     */
    private List<String> numCoolingFenceList = new ArrayList<>();

    /**
     * 进入时间上限冷却的围栏列表
     */
    private List<String> timeCoolingFenceList = new ArrayList<>();

    /**
     * 进入次数
     */
    private Map<String, Integer> overTimeMap = new HashMap<>();

    /**
     * 第一次进入的时间
     */
    private Map<String, Long> firstOverTimeMap = new HashMap<>();

    /**
     * 进入次数上限冷却时间
     */
    private long numCoolingTime;

    /**
     * 进入时间上限冷却时间
     */
    private long timeCoolingTime;

    /**
     * 返回 first ovetTime
     * 围栏id key
     *
     * @return first ovetTime 参数
     */
    public long getFirstOverTime(String key) {
        // Returns 0 when the fence id has no recorded first-entry time, so callers cannot tell
        // "never entered" from a stored value of 0.
        Long value = firstOverTimeMap.get(key);
        return value == null ? 0 : value;
    }

    /**
     * 返回 firstOverTimeMap
     *
     * @return firstOverTimeMap 参数
     */
    public Map<String, Long> getFirstOverTimeMap() {
        // Returns the live map rather than a copy; changes made through it alter this config
        // directly and persist if the config is saved.
        return firstOverTimeMap;
    }

    /**
     * 返回 numCoolingFenceList
     *
     * @return numCoolingFenceList 参数
     */
    public List<String> getNumCoolingFenceList() {
        return numCoolingFenceList;
    }

    /**
     * 返回 numCoolingTime
     *
     * @return numCoolingTime 参数
     */
    public long getNumCoolingTime() {
        return numCoolingTime;
    }

    /**
     * 返回 overtime
     *
     * @return overtime 参数
     */
    public int getOVerTimeNum(String key) {
        // A missing fence id counts as zero entries, so the first entry for a new fence starts
        // from 0 without a null check.
        Integer value = overTimeMap.get(key);
        return value == null ? 0 : value;
    }

    /**
     * 返回 over time map
     *
     * @return over time map 参数
     */
    public Map<String, Integer> getOverTimeMap() {
        // Live map, not a copy; callers incrementing counts here mutate the stored state.
        return overTimeMap;
    }

    /**
     * 返回 timeCoolingFenceList
     *
     * @return timeCoolingFenceList 参数
     */
    public List<String> getTimeCoolingFenceList() {
        return timeCoolingFenceList;
    }

    /**
     * 返回 timeCoolingTime
     *
     * @return timeCoolingTime 参数
     */
    public long getTimeCoolingTime() {
        return timeCoolingTime;
    }

    /**
     * 设置 firstOverTimeMap
     *
     * @param firstOverTimeMap 围栏进入的第一次时间
     */
    public void setFirstOverTimeMap(Map<String, Long> firstOverTimeMap) {
        // Replaces the map reference outright; passing null makes getFirstOverTime throw a
        // NullPointerException.
        this.firstOverTimeMap = firstOverTimeMap;
    }

    /**
     * 设置 numCoolingFenceList
     *
     * @param numCoolingFenceList 次数上限冷却列表
     */
    public void setNumCoolingFenceList(List<String> numCoolingFenceList) {
        this.numCoolingFenceList = numCoolingFenceList;
    }

    /**
     * 设置 numCoolingTime
     *
     * @param numCoolingTime 次数上限冷却时间
     */
    public void setNumCoolingTime(long numCoolingTime) {
        this.numCoolingTime = numCoolingTime;
    }

    /**
     * 设置 overTimeMap
     *
     * @param overTimeMap 进入次数
     */
    public void setOverTimeMap(Map<String, Integer> overTimeMap) {
        // Passing null here makes getOVerTimeNum throw a NullPointerException, because the lookup
        // is not null-guarded.
        this.overTimeMap = overTimeMap;
    }

    /**
     * 设置 timeCoolingFenceList
     *
     * @param timeCoolingFenceList 进入冷却时间列表
     */
    public void setTimeCoolingFenceList(List<String> timeCoolingFenceList) {
        this.timeCoolingFenceList = timeCoolingFenceList;
    }

    /**
     * 设置 timeCoolingTime
     *
     * @param timeCoolingTime 进入冷却时间时长
     */
    public void setTimeCoolingTime(long timeCoolingTime) {
        this.timeCoolingTime = timeCoolingTime;
    }
}
