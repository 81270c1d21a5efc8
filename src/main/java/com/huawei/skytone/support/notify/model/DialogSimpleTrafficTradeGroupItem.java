/*
 * Childless expandable-list group entry that carries a DialogSimpleTradeData object and a notify
 * message. The message is kept as the string from NotifyMessage.store(). Equality is by identity.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;

import java.util.List;

@Keep
public class DialogSimpleTrafficTradeGroupItem extends BaseExpandItem {

    private static final long serialVersionUID = 5319176813161403180L;

    @SerializedName("dialogSimpleTradeData")
    private DialogSimpleTradeData dialogSimpleTradeData;


    /**
     * Encoded form of a NotifyMessage. This class stores it but offers no method to turn it back
     * into an object.
     */
    @SerializedName("notifyMessage")
    private String notifyMessage;

    public void setDialogSimpleTradeData(DialogSimpleTradeData dialogSimpleTradeData) {
        this.dialogSimpleTradeData = dialogSimpleTradeData;
    }

    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    public DialogSimpleTradeData getDialogSimpleTradeData() {
        return dialogSimpleTradeData;
    }

    /**
     * Null clears the message; otherwise its store() string is kept.
     */
    public void storeNotifyMessage(NotifyMessage message) {
        if (message == null) {
            this.notifyMessage = null;
        } else {
            this.notifyMessage = message.store();
        }
    }
    /**
     * Identity hash and equality: two items holding equal data are still distinct entries.
     */
    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Returns null rather than an empty list, so callers of getChildList must handle null for this
     * group type.
     */
    @Override
    public List getChildList() {
        return null;
    }


}
