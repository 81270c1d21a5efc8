/*
 * DialogArriTradeData holds the text of an arrival notification card: dialog type, title,
 * subtitle, description and button label. It also keeps the available-service data as a JSON
 * string and converts that string to and from AvailableServiceData on demand.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.support.data.cache.AvailableServiceData;

import java.io.Serializable;

/**
 * 抵达通知卡片对象
 */
@Keep
public class DialogArriTradeData implements Serializable {
    private static final String TAG = "DialogArriTradeData";


    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6144690220489652912L;

    /**
     * 弹窗类型
     */
    @SerializedName("dialogType")
    private int dialogType;

    /**
     * 弹窗标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 副标题
     */
    @SerializedName("subTitle")
    private String subTitle;

    /**
     * 交易描述
     */
    @SerializedName("description")
    private String description;

    /**
     * 按钮内容
     */
    @SerializedName("buttonStr")
    private String buttonStr;

    /*
     * 可用业务json
     * @see AvailableServiceData
     */
    @SerializedName("availableService")
    private String availableService;

    /**
     * Takes raw JSON without checking it. restoreAvailableService parses it later.
     */
    public void setAvailableService(String availableService) {
        this.availableService = availableService;
    }

    public void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDialogType() {
        return dialogType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public String getAvailableService() {
        return availableService;
    }

    /**
     * 还原可用业务
     */
    public AvailableServiceData restoreAvailableService() {
        // Only null short-circuits here. An empty string still creates a new AvailableServiceData
        // and is handed to its restore. A new object is returned on each call.
        if (availableService == null) {
            return null;
        }
        final AvailableServiceData availableServiceData = new AvailableServiceData();
        availableServiceData.restore(availableService);
        return availableServiceData;
    }

    /**
     * 存储可用业务
     */
    public void storeAvailableService(AvailableServiceData availableServiceData) {
        // A null argument stores null, so the next restoreAvailableService returns null.
        if (availableServiceData == null) {
            this.availableService = null;
        } else {
            this.availableService = availableServiceData.store();
        }
    }
}
