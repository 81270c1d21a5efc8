/*
 * Base type for grouped items in an expandable list. It carries a notification id, which defaults
 * to -1, and a creation timestamp, both mapped by Gson under the same names. getChildList returns
 * a fresh empty list, which subclasses replace with their own children. equals and hashCode
 * compare exactly these two fields, and canEqual lets a subclass keep the comparison symmetric.
 */
package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合订单的基础类
 * 完成业务订单的封装，与不同类型的职务订单分别配置
 *
 */
@Keep
public class BaseExpandItem<U> implements Serializable {

    private static final long serialVersionUID = -1078101210816649707L;

    /** 消息Id */
    @SerializedName("notifyId")
    private int notifyId = -1;

    /** 消息创建时间戳 */
    @SerializedName("createTime")
    private long createTime;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String toString() {
        return "BaseExpandItem(notifyId=" + this.getNotifyId() + ", createTime=" + this.getCreateTime() + ")";
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BaseExpandItem;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BaseExpandItem)) {
            return false;
        }
        final BaseExpandItem<?> other = (BaseExpandItem<?>) o;
        // Checks from the other side, so a subclass that overrides canEqual is never reported
        // equal to a plain base item.
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.getNotifyId() != other.getNotifyId()) {
            return false;
        }
        if (this.getCreateTime() != other.getCreateTime()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        final int prime = 59;
        int result = 1;
        result = result * prime + this.getNotifyId();
        final long $createTime = this.getCreateTime();
        // Folds the 64-bit timestamp into the int by XORing its high half into its low half. For
        // example, createTime 4294967297 (2^32+1) gives 1 XOR 1 = 0.
        result = result * prime + (int) ($createTime >>> 32 ^ $createTime);
        return result;
    }

    /**
     * 获得子列表
     *
     * @return getChildList
     */
    public List<U> getChildList() {
        // A new list is made on every call, so items added to the returned list are not kept by
        // this object.
        return new ArrayList<>();
    }

    public int getNotifyId() {
        return notifyId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
