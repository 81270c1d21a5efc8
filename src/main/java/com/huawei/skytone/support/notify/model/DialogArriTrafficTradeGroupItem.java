/*
 * DialogArriTrafficTradeGroupItem is an expand item for the arrival dialog that can also persist
 * itself. It holds an arrival auto-exec message as a serialized string and an embedded
 * DialogArriTradeData card. store and restore go through the default GsonWrapper calls without
 * ComposedTravelInfo.BUILDER. restore copies back only the two fields declared in this class.
 */
package com.huawei.skytone.support.notify.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;

import java.util.List;

/**
 * 多重交易抵达弹窗组合
 */
@Keep
public class DialogArriTrafficTradeGroupItem extends BaseExpandItem implements Storable {
    private static final String TAG = "DialogArriTrafficTradeGroupItem";

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -8215297602815747612L;

    /**
     * 抵达后自动执行消息
     */
    @SerializedName("arrivalAutoExecMessage")
    private String arrivalAutoExecMessage;

    /**
     * 抵达卡片
     */
    @SerializedName("dialogArriTradeData")
    private DialogArriTradeData dialogArriTradeData;

    public void setArrivalAutoExecMessage(String arrivalAutoExecMessage) {
        this.arrivalAutoExecMessage = arrivalAutoExecMessage;
    }

    public void setDialogArriTradeData(DialogArriTradeData dialogArriTradeData) {
        this.dialogArriTradeData = dialogArriTradeData;
    }

    public String getArrivalAutoExecMessage() {
        return arrivalAutoExecMessage;
    }

    public DialogArriTradeData getDialogArriTradeData() {
        return dialogArriTradeData;
    }

    /**
     * 存储抵达自动执行消息
     */
    public void storeArrivalAutoExecMessage(ArrivalAutoExecMessage message) {
        if (message == null) {
            arrivalAutoExecMessage = null;
        } else {
            arrivalAutoExecMessage = message.store();
        }
    }

    /**
     * 恢复抵达自动执行消息
     */
    public ArrivalAutoExecMessage restoreArrivalAutoExecMessage() {
        // The local variable shadows the field, so this.arrivalAutoExecMessage is needed to pass
        // the cached string. Returns null when nothing is cached, and a new message object
        // otherwise.
        if (arrivalAutoExecMessage == null) {
            return null;
        }
        final ArrivalAutoExecMessage arrivalAutoExecMessage = new ArrivalAutoExecMessage();
        arrivalAutoExecMessage.restore(this.arrivalAutoExecMessage);
        return arrivalAutoExecMessage;
    }

    @Override
    public String store() {
        // Serializes with plain GsonWrapper settings rather than ComposedTravelInfo.BUILDER.
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String storeData) {
        // A null or empty input is logged and leaves both fields unchanged.
        if (TextUtils.isEmpty(storeData)) {
            Logger.e(TAG, "DialogArriTradeData Restore " + this.getClass().getSimpleName()
                + " failed! For the store string is null or empty!");
            return;
        }
        final DialogArriTrafficTradeGroupItem tradeGroupItem = GsonWrapper.parseObject(storeData,
            DialogArriTrafficTradeGroupItem.class);
        if (tradeGroupItem == null) {
            Logger.e(TAG, "tradeGroupItem Restore " + this.getClass().getSimpleName()
                + " failed! JSONException");
            return;
        }
        // Only these two fields are copied from the parsed instance. Inherited state on this
        // object is left as it was.
        this.arrivalAutoExecMessage = tradeGroupItem.getArrivalAutoExecMessage();
        this.dialogArriTradeData = tradeGroupItem.getDialogArriTradeData();
    }

    /**
     * Identity-based hashCode and equals, consistent with each other.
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
     * Always returns null, so callers must null-check it.
     */
    @Override
    public List getChildList() {
        return null;
    }
}
