/*
 * DialogRecommendChildItem is one recommendation entry. It holds a content text, a Card, a type
 * code, a cached notification message string and the recommendation dialog data. The type code is
 * expected to be one of the RecommendType constants.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.model.srvcenter.Card;

import java.io.Serializable;

/**
 * 推荐子项
 */
@Keep
public class DialogRecommendChildItem implements Serializable {
    private static final String TAG = "DialogRecommendChildItem";

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5244582932735946010L;

    /**
     * 内容描述
     */
    @SerializedName("content")
    private String content;

    /**
     * 卡片信息
     */
    @SerializedName("card")
    private Card card;

    /**
     * 类型 {@link RecommendType#TRAFFIC} {@link RecommendType#CP}
     */
    @SerializedName("type")
    private int type;

    /**
     * 消息缓存
     */
    @SerializedName("notifyMessage")
    private String notifyMessage;

    /**
     * 推荐弹窗数据
     */
    @SerializedName("dialogRecommendData")
    private DialogRecommendData dialogRecommendData;

    public void setCard(Card card) {
        this.card = card;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDialogRecommendData(DialogRecommendData dialogRecommendData) {
        this.dialogRecommendData = dialogRecommendData;
    }

    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    /**
     * The value is not checked against RecommendType, so any int is stored.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public Card getCard() {
        return card;
    }

    public int getType() {
        return type;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    public DialogRecommendData getDialogRecommendData() {
        return dialogRecommendData;
    }

    /**
     * 缓存Message
     * @param message  message
     */
    public void storeNotifyMessage(NotifyMessage message) {
        // A null message clears the cached string; otherwise the message's own store() output is
        // kept.
        if (message == null) {
            this.notifyMessage = null;
        } else {
            this.notifyMessage = message.store();
        }
    }

    /**
     * 推荐类型：流量或CP
     */
    public interface RecommendType {
        /**
         * The two recommendation kinds that the type field is meant to hold.
         */
        int TRAFFIC = 1;
        int CP = 2;
    }
}
