/*
 * Configures a satisfaction-survey popup, loaded under "npsPopupConfig". The Gson names map JSON
 * keys onto the fields, including "switch" onto sw, because switch is a Java keyword. Every field
 * starts with a built-in default, and copy replaces all of them at once from another instance.
 */
package com.huawei.android.vsim.alert.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

/**
 * nps config bean
 */
@Configurable(name = "npsPopupConfig")
@Keep
public class NpsConfig extends SerializableConfigurable {

    /**
     * 进行nps的开关
     */
    @SerializedName("switch")
    int sw = 1;

    /**
     * 流量使用阈值
     */
    @SerializedName("trafficThreshold")
    double trafficThreshold = 50f;

    /**
     * mm编码的list
     */
    @SerializedName("mmList")
    String[] mmList = new String[]{"444", "454"};

    /**
     * 调查周期
     */
    @SerializedName("circle")
    int circle = 60;

    /**
     * 弹窗的题目
     */
    @SerializedName("popupTitle")
    String popupTitle = "天际通邀请您参与满意度调查";

    /**
     * 弹窗图片的url
     */
    @SerializedName("popupPicUrl")
    String popupPicUrl = "";

    /**
     * nps的url
     */
    @SerializedName("npsUrl")
    String npsUrl = "https://survey.example/ws/nps/SURVEY_ID";

    /**
     * Copies all seven fields through the getters and setters; a null argument leaves this config
     * unchanged. mmList is assigned by reference, so afterwards both configs share one array.
     */
    public void copy(NpsConfig config) {
        if (config == null) {
            return;
        }
        setSw(config.getSw());
        setTrafficThreshold(config.getTrafficThreshold());
        setMmList(config.getMmList());
        setCircle(config.getCircle());
        setPopupTitle(config.getPopupTitle());
        setPopupPicUrl(config.getPopupPicUrl());
        setNpsUrl(config.getNpsUrl());
    }

    public int getCircle() {
        return circle;
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes this config.
     */
    public String[] getMmList() {
        return mmList;
    }

    public String getNpsUrl() {
        return npsUrl;
    }

    public String getPopupPicUrl() {
        return popupPicUrl;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public int getSw() {
        return sw;
    }

    /**
     * The default 50 is a float literal widened to double.
     */
    public double getTrafficThreshold() {
        return trafficThreshold;
    }

    public void setCircle(final int circle) {
        this.circle = circle;
    }

    /**
     * Stores the caller's array without copying it; later edits to that array show up here.
     */
    public void setMmList(final String[] mmList) {
        this.mmList = mmList;
    }

    public void setNpsUrl(final String npsUrl) {
        this.npsUrl = npsUrl;
    }

    public void setPopupPicUrl(final String popupPicUrl) {
        this.popupPicUrl = popupPicUrl;
    }

    public void setPopupTitle(final String popupTitle) {
        this.popupTitle = popupTitle;
    }

    /**
     * The default value of sw is 1.
     */
    public void setSw(final int sw) {
        this.sw = sw;
    }

    public void setTrafficThreshold(final double trafficThreshold) {
        this.trafficThreshold = trafficThreshold;
    }
}
