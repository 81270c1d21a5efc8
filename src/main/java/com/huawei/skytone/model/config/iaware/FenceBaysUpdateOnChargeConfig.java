/*
 * Keeps the schedule for refreshing electronic-fence bay data while charging. It holds an interval
 * in hours (bound to the JSON key "insCapacity"), a random floor value, the download URL, the
 * cloud version string, and two millisecond timestamps: the next planned download and the last
 * local update. isOverLastUpdateInterval compares the current wall-clock time with updateTime,
 * using the interval converted by getFenceBayesUpdIntervalOnChargeInMilliSecs. updateTime must
 * therefore be set after each update for the check to turn false again.
 */
package com.huawei.skytone.model.config.iaware;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 更新基站电子围栏的配置。根据本配置的间隔，来检查电子围栏的bay数据是否需要更新；
 * fenceBayesUpdInervalOnCharge：与上一次更新bays的时间间隔（单位：小时），如果超过该值，则更新电子围栏
 * fenceDownloadRandom: 从下载地址下载bays时，保底随机时间
 * downloadUrl：电子围栏bays下载地址
 * downloadHver：云端最后一次更改内容的时间
 * disperseTime: 下一次下载bay信息的时间
 * updateTime ：本地最新更新bay信息时间
 *
 */
@Keep
@Configurable(name = "FenceBaysUpdateOnChargeConfig")
public class FenceBaysUpdateOnChargeConfig extends AbstractConfigurable {
    private static final String TAG = "FenceBaysUpdateOnChargeConfig";

    private static final int TEMP_LEVEL_DEFAULT = 0;

    private static final long serialVersionUID = 2784532636461803122L;

    /**
     * 每隔fenceBayesUpdInervalOnCharge小时，对比上一次是否超时，超过则从从下载地址下载bays信息
     */
    @SerializedName("insCapacity")
    private int fenceBayesUpdInervalOnCharge = 6;

    /**
     * 从下载地址下载bays时，保底随机时间
     */
    @SerializedName("fenceDownloadRandom")
    private int fenceDownloadRandom = 30;

    /**
     * 电子围栏bays下载地址
     */
    private String downloadUrl;

    /**
     * 云端最后一次更改内容的时间
     */
    private String downloadHver;

    /**
     * 下一次下载bay信息的时间（单位：ms）
     */
    private long disperseTime;

    /**
     * 本地最新更新bay信息时间（单位：ms）
     */
    private long updateTime;

    /**
     * setDisperseTime
     *
     * @param time 下一次下载bay信息的时间（单位：ms）
     */
    public void setDisperseTime(long time) {
        disperseTime = time;
    }

    public void setDownloadHver(String downloadHver) {
        this.downloadHver = downloadHver;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * There is no range check. An interval of 0 makes isOverLastUpdateInterval return true on
     * every call unless updateTime lies in the future.
     */
    public void setFenceBayesUpdInervalOnCharge(int fenceBayesUpdInervalOnCharge) {
        this.fenceBayesUpdInervalOnCharge = fenceBayesUpdInervalOnCharge;
    }

    public void setFenceDownloadRandom(int fenceDownloadRandom) {
        this.fenceDownloadRandom = fenceDownloadRandom;
    }

    /**
     * updateTime ：本地最新更新bay信息时间（单位：ms）
     *
     * @param updateTime 本地最新更新bay信息时间
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getFenceBayesUpdInervalOnCharge() {
        return fenceBayesUpdInervalOnCharge;
    }

    public int getFenceDownloadRandom() {
        return fenceDownloadRandom;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadHver() {
        return downloadHver;
    }

    public long getDisperseTime() {
        return disperseTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 充电更新bays信息的间隔
     *
     * @return 间隔（单位：ms）
     */
    public long getFenceBayesUpdIntervalOnChargeInMilliSecs() {
        // The long literals make the product long, avoiding int overflow for large hour values.
        // The default 6 hours gives 6 * 3,600,000 = 21,600,000 ms.
        return fenceBayesUpdInervalOnCharge * 60L * 60L * 1000L;
    }

    /**
     * 判断当前时间是否距离bay信息上次更新时间超过设置的充电更新bays信息的间隔
     *
     * @return boolean
     */
    public boolean isOverLastUpdateInterval() {
        Logger.i(TAG, "isOverLastUpdateInterval, enter. ");
        final long currMs = System.currentTimeMillis();
        // While updateTime is still at its default 0, the difference is the whole epoch time, so
        // the first check is true. If updateTime is later than now, the difference is negative and
        // the result is false.
        if ((currMs - updateTime) >= getFenceBayesUpdIntervalOnChargeInMilliSecs()) {
            Logger.i(TAG, "last update over: " + fenceBayesUpdInervalOnCharge + "hours. ");
            return true;
        }

        return false;
    }
}
