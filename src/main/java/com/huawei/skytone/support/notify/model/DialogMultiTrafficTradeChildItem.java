/*
 * DialogMultiTrafficTradeChildItem is one child entry of a multi-dialog group. It holds view and
 * dialog types, a button label, a cached notification message string and the available-service
 * data as a JSON string. The store and restore helpers convert those strings to and from their
 * objects.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.cache.AvailableServiceData;

import java.io.Serializable;

/**
 * 多重弹窗子弹窗对象
 */
@Keep
public class DialogMultiTrafficTradeChildItem implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 8245114228078188961L;

    /**
     * 弹窗内容描述
     */
    @SerializedName("viewType")
    private int viewType;

    /**
     * 弹窗类型
     */
    @SerializedName("dialogType")
    private int dialogType;

    /**
     * 按钮描述
     */
    @SerializedName("buttonStr")
    private String buttonStr;

    /**
     *  消息缓存
     */
    @SerializedName("notifyMessage")
    private String notifyMessage;

    /*
     * 可用业务json
     * @see AvailableServiceData
     */
    @SerializedName("availableService")
    private String availableService;

    public void setAvailableService(String availableService) {
        this.availableService = availableService;
    }

    public void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    public int getDialogType() {
        return dialogType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public String getAvailableService() {
        return availableService;
    }

    /**
     * 缓存Message
     * @param message  message
     */
    public void storeNotifyMessage(NotifyMessage message) {
        // A null message clears the cached string to null.
        if (message == null) {
            this.notifyMessage = null;
        } else {
            this.notifyMessage = message.store();
        }
    }

    /**
     * 还原可用业务
     */
    public AvailableServiceData restoreAvailableServiceData() {
        // Only null short-circuits here. An empty string still goes through
        // AvailableServiceData.restore, and a new object is returned on each call.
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
    public void storeAvailableServiceData(AvailableServiceData availableServiceData) {
        // Unlike the other store helpers here, a null argument stores an empty string. A later
        // restoreAvailableServiceData therefore skips its null branch and passes that empty string
        // to a new AvailableServiceData.
        if (availableServiceData == null) {
            this.availableService = "";
        } else {
            this.availableService = availableServiceData.store();
        }
    }
}
