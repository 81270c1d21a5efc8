/*
 * DialogAirTicketGroupItem is an expand item that keeps a pre-departure dialog message as a
 * serialized string. It converts that string to and from DepartureBeforeDialogMessage on demand.
 * It has no children and uses identity equality.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

import java.util.List;

/**
 * 机票详情
 */
@Keep
public class DialogAirTicketGroupItem extends BaseExpandItem {
    private static final String TAG = "DialogAirTicketGroupItem";

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -4713978828180885960L;

    /**
     * 缓存的出发前弹窗消息
     */
    @SerializedName("notifyMessage")
    private String notifyMessage;

    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    /**
     * hashCode and equals both rely on object identity, so two items with identical content are
     * still distinct. This stays consistent with equals.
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
     * Always returns null rather than an empty list, so callers must null-check it.
     */
    @Override
    public List getChildList() {
        return null;
    }

    /**
     * Builds a fresh message from the cached string on every call, and returns null when nothing
     * is cached.
     */
    public DepartureBeforeDialogMessage restoreNotifyMessage() {
        if (notifyMessage == null) {
            return null;
        }
        final DepartureBeforeDialogMessage message = new DepartureBeforeDialogMessage();
        message.restore(notifyMessage);
        return message;
    }

    public void storeNotifyMessage(DepartureBeforeDialogMessage message) {
        if (message == null) {
            this.notifyMessage = null;
        } else {
            this.notifyMessage = message.store();
        }
    }
}
