package com.huawei.skytone.model.cache.networkquality;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

/**
 * networkquality manager config
 */
@Configurable(name = "NetworkQualityConfig")
@Keep
public class NetworkQualityConfig extends SerializableConfigurable {
    /**
     * TAG
     */
    private static final String TAG = "NetworkQualityConfig";

    /**
     * 序列化
     */
    private static final long serialVersionUID = -8802459714525652726L;

    /**
     * 关闭服务后，信号采集功能的信号采集周期
     */
    @SerializedName("signalCollectIntervalwhenCloseService")
    private int signalCollectIntervalWhenCloseService = 3600;

    /**
     * 开启服务后，信号采集功能的信号采集周期
     */
    @SerializedName("signalCollectIntervalwhenOpenService")
    private int signalCollectIntervalWhenOpenService = 300;

    /**
     * gps采集间隔
     */
    @SerializedName("gpsCollectInterval")
    private int gpsCollectInterval = 600;

    /**
     * 关闭服务后，信号采集功能的基站变化采集周期
     */
    @SerializedName("geoListenIntervalWhenCloseService")
    private int geoListenIntervalWhenCloseService = 3600;

    /**
     * 开启服务后，信号采集功能的基站变化采集周期
     */
    @SerializedName("geoListenIntervalWhenOpenService")
    private int geoListenIntervalWhenOpenService = 300;

    /**
     * DiagnoseLog信号生成间隔
     */
    @SerializedName("signalCollectIntervalForDiagnoseLog")
    private int signalCollectIntervalForDiagnoseLog = 300;

    /**
     * DiagnoseLog信号变化个数
     */
    @SerializedName("signalChangeCountForDiagnoseLog")
    private int signalChangeCountForDiagnoseLog = 9;

    /**
     * 获取 geo listen interval when close service
     *
     * @return geo listener interval when close service 参数
     */
    public int getGeoListenIntervalWhenCloseService() {
        // Defaults are 3600 seconds (1 hour) when the service is closed and 300 seconds (5
        // minutes) when it is open.
        return geoListenIntervalWhenCloseService;
    }

    /**
     * 获取 geo listen interval when open service
     *
     * @return geo listener interval when open service 参数
     */
    public int getGeoListenIntervalWhenOpenService() {
        return geoListenIntervalWhenOpenService;
    }

    /**
     * 获取 gps collect interval
     *
     * @return gps interval 参数
     */
    public int getGpsCollectInterval() {
        // The default is 600 seconds (10 minutes).
        return gpsCollectInterval;
    }

    /**
     * 获取 signal change count for diagnose log
     *
     * @return signal change count for diagnose log 参数
     */
    public int getSignalChangeCountForDiagnoseLog() {
        // The default is 9 signal changes; it is paired with the 300-second generation interval
        // below.
        return signalChangeCountForDiagnoseLog;
    }

    /**
     * 获取 signal collect interval for diagnose log
     *
     * @return signal collect interval for diagnose log 参数
     */
    public int getSignalCollectIntervalForDiagnoseLog() {
        return signalCollectIntervalForDiagnoseLog;
    }

    /**
     * 获取 signal collect interval when close service
     *
     * @return signal collect interval when close service 参数
     */
    public int getSignalCollectIntervalWhenCloseService() {
        return signalCollectIntervalWhenCloseService;
    }

    /**
     * 获取 signal collect interval when open service
     *
     * @return signal collect interval when open service 参数
     */
    public int getSignalCollectIntervalWhenOpenService() {
        return signalCollectIntervalWhenOpenService;
    }

    /**
     * 设置 geoListenIntervalWhenCloseService
     *
     * @param geoListenIntervalWhenCloseService 基站采集间隔
     */
    public void setGeoListenIntervalWhenCloseService(int geoListenIntervalWhenCloseService) {
        this.geoListenIntervalWhenCloseService = geoListenIntervalWhenCloseService;
    }

    /**
     * 设置 geoListenIntervalWhenOpenService
     *
     * @param geoListenIntervalWhenOpenService 打开加速后基站采集间隔
     */
    public void setGeoListenIntervalWhenOpenService(int geoListenIntervalWhenOpenService) {
        this.geoListenIntervalWhenOpenService = geoListenIntervalWhenOpenService;
    }

    /**
     * 设置 gpsCollectInterval
     *
     * @param gpsCollectInterval 采集间隔
     */
    public void setGpsCollectInterval(int gpsCollectInterval) {
        this.gpsCollectInterval = gpsCollectInterval;
    }

    /**
     * 设置 signalChangeCountForDiagnoseLog
     *
     * @param signalChangeCountForDiagnoseLog 信号变化个数
     */
    public void setSignalChangeCountForDiagnoseLog(int signalChangeCountForDiagnoseLog) {
        this.signalChangeCountForDiagnoseLog = signalChangeCountForDiagnoseLog;
    }

    /**
     * 设置 signalCollectIntervalForDiagnoseLog
     *
     * @param signalCollectIntervalForDiagnoseLog 信号生成间隔
     */
    public void setSignalCollectIntervalForDiagnoseLog(int signalCollectIntervalForDiagnoseLog) {
        this.signalCollectIntervalForDiagnoseLog = signalCollectIntervalForDiagnoseLog;
    }

    /**
     * 设置 signalCollectIntervalWhenCloseService
     *
     * @param signalCollectIntervalWhenCloseService 加速关闭时信号采集周期
     */
    public void setSignalCollectIntervalWhenCloseService(int signalCollectIntervalWhenCloseService) {
        this.signalCollectIntervalWhenCloseService = signalCollectIntervalWhenCloseService;
    }

    /**
     * 设置 signalCollectIntervalWhenOpenService
     *
     * @param signalCollectIntervalWhenOpenService 加速服务启动后信号采集周期
     */
    public void setSignalCollectIntervalWhenOpenService(int signalCollectIntervalWhenOpenService) {
        this.signalCollectIntervalWhenOpenService = signalCollectIntervalWhenOpenService;
    }
}
