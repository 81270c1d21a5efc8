/*
 * Holds prediction settings for air and train scenes, registered with the config framework under
 * the name SmartPredictConfig, with each field bound to a JSON key and given a default. The
 * constructor fills the two probability arrays. Gson builds the object through that no-argument
 * constructor, so those arrays remain for any key absent from the JSON. decode parses a JSON
 * string into a fresh instance and returns null on a syntax error. copy then transfers every
 * instance field of that result onto an existing object, so a caller can parse first and apply the
 * values only on success.
 */
package com.huawei.skytone.model.config.outbound;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

@Keep
@Configurable(name = "SmartPredictConfig")
public class SmartPredictConfig extends AbstractConfigurable {
    /**
     * Static fields are skipped by Gson, so this constant and TAG never appear in the JSON form.
     */
    public static final int SWITCH_ON = 1;

    private static final String TAG = "SmartPredictConfig";

    @SerializedName("predtOpDur4Air")
    private long predtOpDur4Air = 43200; // 飞机场景预启动预测有用时长，默认43200

    @SerializedName("ihbTime4AirPredt")
    private long ihbTime4AirPredt = 259200; // 飞机场景预测窗口抑制时长，默认259200

    /**
     * A raw int switch that the getter returns unchanged, so any test against SWITCH_ON is left to
     * the code that reads the value.
     */
    @SerializedName("enBayesCls4Air")
    private int enBayesCls4Air = 0; // 飞机场景贝叶斯算法开关，默认0

    @SerializedName("rptPredtNtIncdNum4Air")
    private int rptPredtNtIncdNum4Air = 20; // 飞机场景客单数，默认20

    @SerializedName("bayesClsTout4Air")
    private long bayesClsTout4Air = 259200; // 飞机场景贝叶斯保存时长，默认259200

    @SerializedName("usrBayesClsTout4Air")
    private long usrBayesClsTout4Air = 86400; // 飞机场景用户贝叶斯保存时长，默认86400

    @SerializedName("predtOpDur4Train")
    private long predtOpDur4Train = 43200;    // 列车场景预启动预测有用时长，默认43200

    @SerializedName("ihbTime4TrainPredt")
    private long ihbTime4TrainPredt = 259200; // 列车场景预测窗口抑制时长，默认259200

    @SerializedName("enBayesCls4Train")
    private int enBayesCls4Train = 0;         // 列车场景贝叶斯算法开关，默认0

    @SerializedName("rptPredtNtIncdNum4Train")
    private int rptPredtNtIncdNum4Train = 20; // 列车场景客单数，默认20

    @SerializedName("bayesClsTout4Train")
    private long bayesClsTout4Train = 259200; // 列车场景贝叶斯保存时长，默认259200

    @SerializedName("usrBayesClsTout4Train")
    private long usrBayesClsTout4Train = 86400; // 列车场景用户贝叶斯保存时长，默认86400

    @SerializedName("usrPredtTimeInt")
    private int usrPredtTimeInt = 3600; // 用户定义预测窗口启动时间间隔，默认3600

    @SerializedName("endPredtTimePredt")
    private long endPredtTimePredt = 43200; // 通用场景开机预启动预测时间间隔，默认43200

    @SerializedName("endPredtTime4AirPredt")
    private long endPredtTime4AirPredt = 43200; // 飞机场景开机预启动预测时间间隔，默认43200

    @SerializedName("endPredtTime4TrainPredt")
    private long endPredtTime4TrainPredt = 43200; // 列车场景开机预启动预测时间间隔，默认43200

    /**
     * Kept as a Gson JsonArray, so the count and type of its elements are not checked when it is
     * parsed or set. Only the constructor's default is known to hold two numbers.
     */
    @SerializedName("osProb4Air")
    private JsonArray osProb4Air;

    @SerializedName("osProb4Train")
    private JsonArray osProb4Train;

    public void setBayesClsTout4Air(long bayesClsTout4Air) {
        this.bayesClsTout4Air = bayesClsTout4Air;
    }

    public void setBayesClsTout4Train(long bayesClsTout4Train) {
        this.bayesClsTout4Train = bayesClsTout4Train;
    }

    public void setEnBayesCls4Air(int enBayesCls4Air) {
        this.enBayesCls4Air = enBayesCls4Air;
    }

    public void setEnBayesCls4Train(int enBayesCls4Train) {
        this.enBayesCls4Train = enBayesCls4Train;
    }

    public void setEndPredtTime4AirPredt(long endPredtTime4AirPredt) {
        this.endPredtTime4AirPredt = endPredtTime4AirPredt;
    }

    public void setEndPredtTime4TrainPredt(long endPredtTime4TrainPredt) {
        this.endPredtTime4TrainPredt = endPredtTime4TrainPredt;
    }

    public void setEndPredtTimePredt(long endPredtTimePredt) {
        this.endPredtTimePredt = endPredtTimePredt;
    }

    public void setIhbTime4AirPredt(long ihbTime4AirPredt) {
        this.ihbTime4AirPredt = ihbTime4AirPredt;
    }

    public void setIhbTime4TrainPredt(long ihbTime4TrainPredt) {
        this.ihbTime4TrainPredt = ihbTime4TrainPredt;
    }

    /**
     * Stores the given array reference, null included, in place of the default.
     */
    public void setOsProb4Air(JsonArray osProb4Air) {
        this.osProb4Air = osProb4Air;
    }

    public void setOsProb4Train(JsonArray osProb4Train) {
        this.osProb4Train = osProb4Train;
    }

    public void setPredtOpDur4Air(long predtOpDur4Air) {
        this.predtOpDur4Air = predtOpDur4Air;
    }

    public void setPredtOpDur4Train(long predtOpDur4Train) {
        this.predtOpDur4Train = predtOpDur4Train;
    }

    public void setRptPredtNtIncdNum4Air(int rptPredtNtIncdNum4Air) {
        this.rptPredtNtIncdNum4Air = rptPredtNtIncdNum4Air;
    }

    public void setRptPredtNtIncdNum4Train(int rptPredtNtIncdNum4Train) {
        this.rptPredtNtIncdNum4Train = rptPredtNtIncdNum4Train;
    }

    public void setUsrBayesClsTout4Air(long usrBayesClsTout4Air) {
        this.usrBayesClsTout4Air = usrBayesClsTout4Air;
    }

    public void setUsrBayesClsTout4Train(long usrBayesClsTout4Train) {
        this.usrBayesClsTout4Train = usrBayesClsTout4Train;
    }

    public void setUsrPredtTimeInt(int usrPredtTimeInt) {
        this.usrPredtTimeInt = usrPredtTimeInt;
    }

    /**
     * 构造函数，设定OutSideProb的默认值
     */
    public SmartPredictConfig() {
        // Each scene gets its own array instance, so a change to one does not touch the other.
        this.osProb4Air = new JsonArray();

        // The default content is the double 0.7 followed by the integer 1. Read back with
        // getAsDouble, the two elements give 0.7 and 1.0.
        osProb4Air.add(0.7d);

        osProb4Air.add(1);

        this.osProb4Train = new JsonArray();

        osProb4Train.add(0.7d);

        osProb4Train.add(1);
    }

    public long getPredtOpDur4Air() {
        return predtOpDur4Air;
    }

    public long getIhbTime4AirPredt() {
        return ihbTime4AirPredt;
    }

    public int getEnBayesCls4Air() {
        return enBayesCls4Air;
    }

    public int getRptPredtNtIncdNum4Air() {
        return rptPredtNtIncdNum4Air;
    }

    public long getBayesClsTout4Air() {
        return bayesClsTout4Air;
    }

    public long getUsrBayesClsTout4Air() {
        return usrBayesClsTout4Air;
    }

    public JsonArray getOsProb4Air() {
        return osProb4Air;
    }

    public long getPredtOpDur4Train() {
        return predtOpDur4Train;
    }

    public long getIhbTime4TrainPredt() {
        return ihbTime4TrainPredt;
    }

    public int getEnBayesCls4Train() {
        return enBayesCls4Train;
    }

    public int getRptPredtNtIncdNum4Train() {
        return rptPredtNtIncdNum4Train;
    }

    public long getBayesClsTout4Train() {
        return bayesClsTout4Train;
    }

    public long getUsrBayesClsTout4Train() {
        return usrBayesClsTout4Train;
    }

    public JsonArray getOsProb4Train() {
        return osProb4Train;
    }

    public int getUsrPredtTimeInt() {
        return usrPredtTimeInt;
    }

    public long getEndPredtTimePredt() {
        return endPredtTimePredt;
    }

    public long getEndPredtTime4AirPredt() {
        return endPredtTime4AirPredt;
    }

    public long getEndPredtTime4TrainPredt() {
        return endPredtTime4TrainPredt;
    }

    /**
     * 将String转换为SmartPredictConfig
     *
     * @param valueStr String
     * @return SmartPredictConfig，解析失败时为null
     */
    public SmartPredictConfig decode(String valueStr) {
        // Works as a factory: it reads nothing from this instance and leaves it untouched,
        // returning a separate object.
        try {
            return GsonWrapper.parseObjectThrowsExp(valueStr, SmartPredictConfig.class);
        } catch (JsonSyntaxException e) {
            Logger.e(TAG, "JSONException occurred while parsing string!");
            Logger.d(TAG, "Details: " + e.getMessage());
            return null;
        }
    }

    /**
     * 更新配置信息
     *
     * @param config 配置对象
     */
    public void copy(@NonNull SmartPredictConfig config) {
        // No field is validated, so a zero or negative duration in the source config is taken over
        // as it is.
        this.predtOpDur4Air = config.predtOpDur4Air;
        this.ihbTime4AirPredt = config.ihbTime4AirPredt;
        this.enBayesCls4Air = config.enBayesCls4Air;
        this.rptPredtNtIncdNum4Air = config.rptPredtNtIncdNum4Air;
        this.bayesClsTout4Air = config.bayesClsTout4Air;
        this.usrBayesClsTout4Air = config.usrBayesClsTout4Air;
        // Scalar fields are copied by value, but the two JsonArray fields are copied as
        // references. After the call both objects share the same arrays, and an edit made through
        // getOsProb4Air or getOsProb4Train on either object shows in both.
        this.osProb4Air = config.osProb4Air;
        this.predtOpDur4Train = config.predtOpDur4Train;
        this.ihbTime4TrainPredt = config.ihbTime4TrainPredt;
        this.enBayesCls4Train = config.enBayesCls4Train;
        this.rptPredtNtIncdNum4Train = config.rptPredtNtIncdNum4Train;
        this.bayesClsTout4Train = config.bayesClsTout4Train;
        this.usrBayesClsTout4Train = config.usrBayesClsTout4Train;
        this.osProb4Train = config.osProb4Train;
        this.usrPredtTimeInt = config.usrPredtTimeInt;
        this.endPredtTimePredt = config.endPredtTimePredt;
        this.endPredtTime4AirPredt = config.endPredtTime4AirPredt;
        this.endPredtTime4TrainPredt = config.endPredtTime4TrainPredt;
    }
}
