package com.huawei.skytone.model.cache.networkquality;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.model.bo.networkquality.QualityIndex;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络质量指标缓存配置
 */
@Configurable(name = "QualityIndexConfig")
@Keep
public class QualityIndexConfig extends SerializableConfigurable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = -7819640020004258672L;

    /**
     * 上一次历史指标存储
     */
    @SerializedName("indexs")
    private ArrayList<QualityIndex> indexs = new ArrayList<>();

    /**
     * 是否开虚拟卡上报
     */
    @SerializedName("reportOpenVSim")
    private boolean reportOpenVSim = false;

    /**
     * 开启虚拟运营商瞬间的时间戳
     */
    @SerializedName("switchOnTime")
    private long switchOnTime = -1L;

    /**
     * 4G切换到 vsim 后，在事件里第一次上报网络质量指标的时间戳
     */
    @SerializedName("lastReportTimeOnEvent")
    private long lastReportTimeOnEvent = -1L;

    /**
     * vsim 打开后，在事件中，上报网络质量的次数
     */
    @SerializedName("simReportNum")
    private int simReportNum = 0;

    /**
     * vsim 在事件中上报网络质量时间戳
     */
    @SerializedName("simLastTime")
    private long simLastTime = -1L;

    /**
     * 信号采集周期
     */
    @SerializedName("signalCollectInterval")
    private int signalCollectInterval = 600;

    /**
     * 位置信息采集周期
     */
    @SerializedName("locationInterval")
    private int locationInterval = 600;

    /**
     * 指定网络放通结果上报的Map<int, QualityIndex>
     */
    @SerializedName("registerResultMap")
    private Map<Integer, QualityIndex> registerResultMap
            = new ConcurrentHashMap<>();

    /**
     * networkInfoMap
     */
    @SerializedName("networkInfoMap")
    private Map<Integer, QualityIndex> networkInfoMap
            = new ConcurrentHashMap<>();

    /**
     * 最后一次位置采集时间戳
     */
    @SerializedName("locationTimeStamp")
    private long locationTimeStamp = -1L;

    /**
     * 最后一次信号采集时间戳
     */
    @SerializedName("signalTimeStamp")
    private long signalTimeStamp = -1L;

    /**
     * 返回 indexs
     *
     * @return indexs 参数
     */
    public ArrayList<QualityIndex> getIndexs() {
        // Returns the live list; callers appending history indexes modify this config directly.
        return indexs;
    }

    /**
     * 返回 last report time on event
     *
     * @return last report time on event 参数
     */
    public long getLastReportTimeOnEvent() {
        // -1 marks that no report has happened yet; all the timestamp fields here default to -1
        // for the same reason, so callers should test for -1 rather than 0.
        return lastReportTimeOnEvent;
    }

    /**
     * 返回 location interval
     *
     * @return location interval 参数
     */
    public int getLocationInterval() {
        return locationInterval;
    }

    /**
     * 返回 location time stamp
     *
     * @return location time stamp 参数
     */
    public long getLocationTimeStamp() {
        return locationTimeStamp;
    }

    /**
     * 返回 network info map
     *
     * @return network info map 参数
     */
    public Map<Integer, QualityIndex> getNetworkInfoMap() {
        // Live concurrent map keyed by an int; replacing it via the setter may lose concurrency.
        return networkInfoMap;
    }

    /**
     * 返回 registerResultMap
     *
     * @return registerResultMap 参数
     */
    public Map<Integer, QualityIndex> getRegisterResultMap() {
        // Live concurrent map keyed by an int; the setter can replace it with a non-concurrent
        // map.
        return registerResultMap;
    }

    /**
     * 返回 signal collect interval
     *
     * @return signal collect interval 参数
     */
    public int getSignalCollectInterval() {
        // The default is 600 seconds, the same as locationInterval.
        return signalCollectInterval;
    }

    /**
     * 返回 signal time stamp
     *
     * @return signal time stamp 参数
     */
    public long getSignalTimeStamp() {
        return signalTimeStamp;
    }

    /**
     * 返回 sim last time
     *
     * @return sim last time 参数
     */
    public long getSimLastTime() {
        return simLastTime;
    }

    /**
     * 返回 sim report num
     *
     * @return sim report num 参数
     */
    public int getSimReportNum() {
        // Counts reports made after the virtual SIM opened; it starts at 0 and nothing here resets
        // it.
        return simReportNum;
    }

    /**
     * 返回 switch on time
     *
     * @return switch on time 参数
     */
    public long getSwitchOnTime() {
        return switchOnTime;
    }

    /**
     * 返回 report open v sim
     *
     * @return report open v sim 开虚拟卡上报
     */
    public boolean isReportOpenVSim() {
        // Defaults to false until set.
        return reportOpenVSim;
    }

    /**
     * 设置 indexs
     *
     * @param indexs 网络质量指标
     */
    public void setIndexs(ArrayList<QualityIndex> indexs) {
        this.indexs = indexs;
    }

    /**
     * 设置 last report time on event
     *
     * @param lastReportTimeOnEvent 在事件里上报网络质量指标的时间戳
     */
    public void setLastReportTimeOnEvent(long lastReportTimeOnEvent) {
        this.lastReportTimeOnEvent = lastReportTimeOnEvent;
    }

    /**
     * 设置 location interval
     *
     * @param locationInterval 位置信息采集周期
     */
    public void setLocationInterval(int locationInterval) {
        this.locationInterval = locationInterval;
    }

    /**
     * 设置 location time stamp
     *
     * @param locationTimeStamp 最后一次位置采集时间戳
     */
    public void setLocationTimeStamp(long locationTimeStamp) {
        this.locationTimeStamp = locationTimeStamp;
    }

    /**
     * 设置 network info map
     *
     * @param networkInfoMap networkInfoMap
     */
    public void setNetworkInfoMap(Map<Integer, QualityIndex> networkInfoMap) {
        this.networkInfoMap = networkInfoMap;
    }

    /**
     * 设置 registerResultMap
     *
     * @param registerResultMap 指定网络放通结果上报的Map<int, QualityIndex>
     */
    public void setRegisterResultMap(Map<Integer, QualityIndex> registerResultMap) {
        this.registerResultMap = registerResultMap;
    }

    /**
     * 设置 report open v sim
     *
     * @param reportOpenVSim 是否开虚拟卡上报
     */
    public void setReportOpenVSim(boolean reportOpenVSim) {
        this.reportOpenVSim = reportOpenVSim;
    }

    /**
     * 设置 signal collect interval
     *
     * @param signalCollectInterval 信号采集周期
     */
    public void setSignalCollectInterval(int signalCollectInterval) {
        this.signalCollectInterval = signalCollectInterval;
    }

    /**
     * 设置 signal time stamp
     *
     * @param signalTimeStamp 最后一次信号采集时间戳
     */
    public void setSignalTimeStamp(long signalTimeStamp) {
        this.signalTimeStamp = signalTimeStamp;
    }

    /**
     * 设置 sim last time
     *
     * @param simLastTime 上次上报时间
     */
    public void setSimLastTime(long simLastTime) {
        this.simLastTime = simLastTime;
    }

    /**
     * 设置 sim report num
     *
     * @param simReportNum 虚拟卡上报个数
     */
    public void setSimReportNum(int simReportNum) {
        this.simReportNum = simReportNum;
    }

    /**
     * 设置 switch on time
     *
     * @param switchOnTime 虚拟卡开关上的时间
     */
    public void setSwitchOnTime(long switchOnTime) {
        this.switchOnTime = switchOnTime;
    }

}
