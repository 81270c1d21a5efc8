/*
 * Holds the collection settings that the config framework registers under the name
 * OutboundCollectConfig, with each field bound to a JSON key through @SerializedName and given a
 * default. The class has only the implicit no-argument constructor, so when Gson builds it the
 * field initializers run first, and any key missing from the JSON keeps the default below. Callers
 * read values through the getters, and copy overwrites all eleven fields at once from another
 * instance, so a newly parsed configuration can be applied onto an existing object.
 */
package com.huawei.skytone.model.config.outbound;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.Arrays;
import java.util.List;

@Keep
@Configurable(name = "OutboundCollectConfig")
public class OutboundCollectConfig extends AbstractConfigurable {
    /**
     * Kept as a raw int that this class never tests, so the meaning of each value is left to the
     * code that reads it.
     */
    @SerializedName("enTrainCol")
    private int enTrainCol = 1;// 用户信令数据采集的开关

    @SerializedName("enterTrainPnts")
    private int enterTrainPnts = 24; // 列车区域打点时间间隔

    /**
     * The default comes from Arrays.asList, which is a fixed-size list: set works, but add or
     * remove throw UnsupportedOperationException. Replace the list through setLocAreaTrainOversea
     * instead of growing it in place. A JSON array under this key replaces the default with a list
     * that Gson builds.
     */
    @SerializedName("locAreaTrainOversea")
    private List<String> locAreaTrainOversea = Arrays.asList("454", "455"); // 列车出海区域

    @SerializedName("locRatioTrainOversea")
    private int locRatioTrainOversea = 1; // 列车出海到达上报概率

    @SerializedName("locRandomTrainOversea")
    private int locRandomTrainOversea = 0; // 列车出海打点时间随机数

    @SerializedName("locRatioTrainNxtDay")
    private int locRatioTrainNxtDay = 1; // 次日上报概率

    @SerializedName("locRandomCodeTrainNxtDay")
    private int locRandomCodeTrainNxtDay = 0; // 次日打点时间随机数

    /**
     * The long fields are stored as plain numbers with no unit conversion or range check, so a
     * zero or negative value from the configuration is kept as given.
     */
    @SerializedName("locRptItvTrain")
    private long locRptItvTrain = 86400L; // 列车位置上报间隔

    @SerializedName("colTrainCycle")
    private long colTrainCycle = 300L; // 信令定位周期

    @SerializedName("colTrainExpTime")
    private long colTrainExpTime = 7200L; // 信令定位数据过期时长

    @SerializedName("trainIhbCpnTime")
    private long trainIhbCpnTime = 86400L; // 信令采集抑制发券参数

    public int getEnTrainCol() {
        return enTrainCol;
    }

    public int getEnterTrainPnts() {
        return enterTrainPnts;
    }

    public List<String> getLocAreaTrainOversea() {
        return locAreaTrainOversea;
    }

    public int getLocRatioTrainOversea() {
        return locRatioTrainOversea;
    }

    public int getLocRandomTrainOversea() {
        return locRandomTrainOversea;
    }

    public int getLocRatioTrainNxtDay() {
        return locRatioTrainNxtDay;
    }

    public int getLocRandomCodeTrainNxtDay() {
        return locRandomCodeTrainNxtDay;
    }

    public long getLocRptItvTrain() {
        return locRptItvTrain;
    }

    public long getColTrainCycle() {
        return colTrainCycle;
    }

    public long getColTrainExpTime() {
        return colTrainExpTime;
    }

    public long getTrainIhbCpnTime() {
        return trainIhbCpnTime;
    }

    public void setEnTrainCol(int enTrainCol) {
        this.enTrainCol = enTrainCol;
    }

    public void setEnterTrainPnts(int enterTrainPnts) {
        this.enterTrainPnts = enterTrainPnts;
    }

    /**
     * Stores the caller's list reference as it is, null included, so later changes to that list
     * show through getLocAreaTrainOversea.
     */
    public void setLocAreaTrainOversea(List<String> locAreaTrainOversea) {
        this.locAreaTrainOversea = locAreaTrainOversea;
    }

    public void setLocRatioTrainOversea(int locRatioTrainOversea) {
        this.locRatioTrainOversea = locRatioTrainOversea;
    }

    public void setLocRandomTrainOversea(int locRandomTrainOversea) {
        this.locRandomTrainOversea = locRandomTrainOversea;
    }

    public void setLocRatioTrainNxtDay(int locRatioTrainNxtDay) {
        this.locRatioTrainNxtDay = locRatioTrainNxtDay;
    }

    public void setLocRandomCodeTrainNxtDay(int locRandomCodeTrainNxtDay) {
        this.locRandomCodeTrainNxtDay = locRandomCodeTrainNxtDay;
    }

    public void setLocRptItvTrain(long locRptItvTrain) {
        this.locRptItvTrain = locRptItvTrain;
    }

    public void setColTrainCycle(long colTrainCycle) {
        this.colTrainCycle = colTrainCycle;
    }

    public void setColTrainExpTime(long colTrainExpTime) {
        this.colTrainExpTime = colTrainExpTime;
    }

    public void setTrainIhbCpnTime(long trainIhbCpnTime) {
        this.trainIhbCpnTime = trainIhbCpnTime;
    }

    /**
     * 更新配置信息
     *
     * @param config 配置对象
     */
    public void copy(@NonNull OutboundCollectConfig config) {
        enTrainCol = config.enTrainCol;
        enterTrainPnts = config.enterTrainPnts;
        // Only the reference is copied. Both objects then share one list, and a change made
        // through either object's getter is seen by the other.
        locAreaTrainOversea = config.locAreaTrainOversea;
        locRatioTrainOversea = config.locRatioTrainOversea;
        locRandomTrainOversea = config.locRandomTrainOversea;
        locRatioTrainNxtDay = config.locRatioTrainNxtDay;
        locRandomCodeTrainNxtDay = config.locRandomCodeTrainNxtDay;
        locRptItvTrain = config.locRptItvTrain;
        colTrainCycle = config.colTrainCycle;
        colTrainExpTime = config.colTrainExpTime;
        trainIhbCpnTime = config.trainIhbCpnTime;
    }
}
