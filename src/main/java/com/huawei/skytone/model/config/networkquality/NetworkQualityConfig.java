/*
 * Holds the intervals for network quality collection, in seconds according to the field comments.
 * Signal reporting and geofence listening each have one value for when the service is closed (3600
 * by default) and one for when it is open (300). A GPS collection interval defaults to 600. Two
 * further values, a 300-second collection interval and a count of 9 consecutive poor signals,
 * belong to diagnose logging once the service is open. Every field is a plain int with a direct
 * getter and setter, and its JSON key equals its field name.
 */
package com.huawei.skytone.model.config.networkquality;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 网络质量检测配置
 *
 */
@Configurable(name = "NetworkQualityConfig")
@Keep
public class NetworkQualityConfig extends AbstractConfigurable {
    private static final String TAG = "NetworkQualityConfig";

    /**
     * 网络质量检测无服务时上报频率 单位 秒
     */
    @SerializedName("signalCollectIntervalwhenCloseService")
    private int signalCollectIntervalwhenCloseService = 3600;

    /**
     * 网络质量检测打开服务时上报频率 单位 秒
     */
    @SerializedName("signalCollectIntervalwhenOpenService")
    private int signalCollectIntervalwhenOpenService = 300;

    /**
     * GPS采集频率 单位 秒
     */
    @SerializedName("gpsCollectInterval")
    private int gpsCollectInterval = 600;

    /**
     * 地理围栏监听频率 单位 秒
     */
    @SerializedName("geoListenIntervalWhenCloseService")
    private int geoListenIntervalWhenCloseService = 3600;

    /**
     * 地理围栏监听频率 当相关服务打开时收集 单位 秒
     */
    @SerializedName("geoListenIntervalWhenOpenService")
    private int geoListenIntervalWhenOpenService = 300;

    /**
     * 服务打开后信号质量采集间隔，单位为秒
     */
    @SerializedName("signalCollectIntervalForDiagnoseLog")
    private int signalCollectIntervalForDiagnoseLog = 300;

    /**
     * 服务打开后连续差信号次数，单位为次
     */
    @SerializedName("signalChangeCountForDiagnoseLog")
    private int signalChangeCountForDiagnoseLog = 9;

    /**
     * Accepts any int; zero or negative values are stored without a range check. The same holds
     * for every setter below.
     */
    public void setGeoListenIntervalWhenCloseService(int geoListenIntervalWhenCloseService) {
        this.geoListenIntervalWhenCloseService = geoListenIntervalWhenCloseService;
    }

    public void setGeoListenIntervalWhenOpenService(int geoListenIntervalWhenOpenService) {
        this.geoListenIntervalWhenOpenService = geoListenIntervalWhenOpenService;
    }

    public void setGpsCollectInterval(int gpsCollectInterval) {
        this.gpsCollectInterval = gpsCollectInterval;
    }

    /**
     * This is a count of consecutive poor signals, not a duration, unlike every other field here.
     */
    public void setSignalChangeCountForDiagnoseLog(int signalChangeCountForDiagnoseLog) {
        this.signalChangeCountForDiagnoseLog = signalChangeCountForDiagnoseLog;
    }

    public void setSignalCollectIntervalForDiagnoseLog(int signalCollectIntervalForDiagnoseLog) {
        this.signalCollectIntervalForDiagnoseLog = signalCollectIntervalForDiagnoseLog;
    }

    public void setSignalCollectIntervalwhenCloseService(int signalCollectIntervalwhenCloseService) {
        this.signalCollectIntervalwhenCloseService = signalCollectIntervalwhenCloseService;
    }

    public void setSignalCollectIntervalwhenOpenService(int signalCollectIntervalwhenOpenService) {
        this.signalCollectIntervalwhenOpenService = signalCollectIntervalwhenOpenService;
    }

    /**
     * The default of 3600 seconds gives one report per hour while the service is closed. That is
     * twelve times the 300-second open-service value returned below.
     */
    public int getSignalCollectIntervalwhenCloseService() {
        return signalCollectIntervalwhenCloseService;
    }

    public int getSignalCollectIntervalwhenOpenService() {
        return signalCollectIntervalwhenOpenService;
    }

    public int getGpsCollectInterval() {
        return gpsCollectInterval;
    }

    /**
     * The geofence pair follows the same closed/open split and defaults (3600 and 300) as the
     * signal reporting pair.
     */
    public int getGeoListenIntervalWhenCloseService() {
        return geoListenIntervalWhenCloseService;
    }

    public int getGeoListenIntervalWhenOpenService() {
        return geoListenIntervalWhenOpenService;
    }

    public int getSignalCollectIntervalForDiagnoseLog() {
        return signalCollectIntervalForDiagnoseLog;
    }

    public int getSignalChangeCountForDiagnoseLog() {
        return signalChangeCountForDiagnoseLog;
    }
}
