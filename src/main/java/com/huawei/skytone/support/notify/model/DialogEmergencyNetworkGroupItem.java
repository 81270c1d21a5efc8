/*
 * Holds a dialog's pay-after-use message, kept as a string, together with its trade data, and
 * converts itself to and from JSON with GsonHelper. store writes the whole object. restore parses
 * a string into a temporary instance and copies both fields across; on empty or unparseable input
 * it leaves the fields unchanged. storeExecMessage keeps the string from the given object's store,
 * and restoreArrivalAutoExecMessage rebuilds a PayAfterUseExecMessage from it.
 */
package com.huawei.skytone.support.notify.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.GsonHelper;
import com.huawei.hms.network.networkkit.api.b61;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;
import com.huawei.skytone.support.notify.message.PayAfterUseExecMessage;

import java.util.List;

@Keep
public class DialogEmergencyNetworkGroupItem extends BaseExpandItem implements b61 {

    private static final String TAG = "DialogEmergencyNetworkGroupItem";

    private static final long serialVersionUID = -8215297602815747612L;

    @SerializedName("payAfterUseMessage")
    private String payAfterUseMessage;

    @SerializedName("dialogArriTradeData")
    private DialogArriTradeData dialogArriTradeData;

    /**
     * Returns null rather than an empty list, so a caller must check for null before iterating.
     */
    @Override
    public List getChildList() {
        return null;
    }

    @Override
    public String store() {
        return GsonHelper.toJson(this);
    }

    @Override
    public void restore(String data) {
        if (TextUtils.isEmpty(data)) {
            Logger.e(TAG, "DialogArriTradeData Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        // Parsing yields a new instance whose two fields are copied onto this one, so a field
        // absent from the JSON overwrites the current value with null.
        DialogEmergencyNetworkGroupItem tradeGroupItem = GsonHelper.fromJson(data, DialogEmergencyNetworkGroupItem.class);
        if (tradeGroupItem == null) {
            Logger.e(TAG, "tradeGroupItem Restore " + getClass().getSimpleName() + " failed! JSONException");
            return;
        }
        payAfterUseMessage = tradeGroupItem.getPayAfterUseMessage();
        dialogArriTradeData = tradeGroupItem.getDialogArriTradeData();
    }

    public void storeExecMessage(b61 execMessage) {
        // A null message clears the stored string, so restoreArrivalAutoExecMessage then returns
        // null.
        if (execMessage == null) {
            payAfterUseMessage = null;
            return;
        }
        payAfterUseMessage = execMessage.store();
    }

    /**
     * Builds a fresh PayAfterUseExecMessage on each call and fills it from the stored string; it
     * returns null only when no string is stored.
     */
    public PayAfterUseExecMessage restoreArrivalAutoExecMessage() {
        if (payAfterUseMessage == null) {
            return null;
        }
        PayAfterUseExecMessage execMessage = new PayAfterUseExecMessage();
        execMessage.restore(payAfterUseMessage);
        return execMessage;
    }

    public String getPayAfterUseMessage() {
        return payAfterUseMessage;
    }

    public void setPayAfterUseMessage(String payAfterUseMessage) {
        this.payAfterUseMessage = payAfterUseMessage;
    }

    public DialogArriTradeData getDialogArriTradeData() {
        return dialogArriTradeData;
    }

    public void setDialogArriTradeData(DialogArriTradeData dialogArriTradeData) {
        this.dialogArriTradeData = dialogArriTradeData;
    }

    /**
     * Equality and hash use object identity, so two items with equal field values are never equal.
     */
    @Override
    public boolean equals(Object other) {
        return other == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
