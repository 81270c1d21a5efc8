/*
 * ComposedTravelInfo holds one composed travel record: a list of polymorphic expand items, a short
 * travel summary (type, destination, title, MCC), an optional recommendation group, a cached
 * notification string and a creation time. The object round-trips through JSON with the shared
 * BUILDER, which picks the concrete BaseExpandItem subclass from a "type" property and uses custom
 * deserializers for several nested models. restore parses into a temporary instance and copies
 * every field across, so it overwrites rather than merges. configNotifyId pushes one notify id
 * into the recommendation group and every list item, and returns this for chaining.
 */
package com.huawei.skytone.support.notify.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.RuntimeTypeAdapterFactory;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.model.TravelOrderItem;
import com.huawei.skytone.support.data.model.TravelOrderItemDeserializer;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;
import com.huawei.skytone.support.data.model.compose.ComposeTravelCPOrderInfo;
import com.huawei.skytone.support.data.model.srvcenter.Card;
import com.huawei.skytone.support.data.model.srvcenter.CardDeserializer;
import com.huawei.skytone.support.data.model.srvcenter.TravelRecommend;
import com.huawei.skytone.support.data.model.srvcenter.TravelRecommendDeserializer;

import java.util.List;

/**
 * 订单复合情况信息类
 **/
@Keep
public class ComposedTravelInfo implements Storable {
    private static final String TAG = "ComposedTravelInfo";

    private static final long serialVersionUID = 2163087258236071385L;

    /**
     * Gson reads the "type" property of each serialized BaseExpandItem to choose its subclass.
     * Only the six classes registered here are known to this factory, so any other subclass placed
     * in orderInfoList falls outside it.
     */
    private static final RuntimeTypeAdapterFactory<BaseExpandItem> ADAPTER =
        RuntimeTypeAdapterFactory.of(BaseExpandItem.class, "type")
            .registerSubtype(ComposeTravelCPOrderInfo.class)
            .registerSubtype(DialogAirTicketGroupItem.class)
            .registerSubtype(DialogArriTrafficTradeGroupItem.class)
            .registerSubtype(DialogMultiTrafficTraGroupItem.class)
            .registerSubtype(DialogRecommendGroupItem.class)
            .registerSubtype(DialogSimpleTrafficTradeGroupItem.class);

    /**
     * This builder is public, static and mutable, so every caller that stores or parses with it
     * shares the same adapters. disableHtmlEscaping keeps characters such as <, > and & literal in
     * the stored JSON instead of writing them as unicode escapes.
     */
    public static final GsonBuilder BUILDER = new GsonBuilder().registerTypeAdapterFactory(ADAPTER)
        .registerTypeAdapter(TravelRecommend.class, new TravelRecommendDeserializer())
        .registerTypeAdapter(Card.class, new CardDeserializer())
        .registerTypeAdapter(TravelOrderItem.class, new TravelOrderItemDeserializer())
        .disableHtmlEscaping();

    /**
     * 订单信息列表
     */
    @SerializedName("orderInfoList")
    private List<BaseExpandItem> orderInfoList;
    /**
     * 行程类型
     */
    @SerializedName("travelType")
    private int travelType;
    /**
     * 行程简述目的地
     */
    @SerializedName("travelDest")
    private String travelDest;
    /**
     * 行程简述标题
     */
    @SerializedName("title")
    private String title;
    /**
     * MCC
     */
    @SerializedName("destinationMcc")
    private String destinationMcc;
    /**
     * 推荐信息
     */
    @SerializedName("dialogRecommendGroupItem")
    private DialogRecommendGroupItem dialogRecommendGroupItem;
    /**
     * 缓存的通知消息
     */
    @SerializedName("notifyMessage")
    private String notifyMessage;
    /**
     * 创建时间
     */
    @SerializedName("createTime")
    private long createTime;

    /**
     * Creates an empty instance. Callers then fill it through the setters or restore.
     */
    public ComposedTravelInfo() {
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDestinationMcc(String destinationMcc) {
        this.destinationMcc = destinationMcc;
    }

    public void setDialogRecommendGroupItem(DialogRecommendGroupItem dialogRecommendGroupItem) {
        this.dialogRecommendGroupItem = dialogRecommendGroupItem;
    }

    /**
     * Takes an already serialized string as is. To cache a live message, use storeNotifyMessage
     * instead.
     */
    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public void setOrderInfoList(List<BaseExpandItem> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTravelDest(String travelDest) {
        this.travelDest = travelDest;
    }

    public void setTravelType(int travelType) {
        this.travelType = travelType;
    }

    /**
     * equals asks the other object whether it accepts this one. A subclass that overrides canEqual
     * therefore never equals a plain ComposedTravelInfo in either direction, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ComposedTravelInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ComposedTravelInfo)) {
            return false;
        }
        final ComposedTravelInfo other = (ComposedTravelInfo) obj;
        if (!other.canEqual(this)) {
            return false;
        }
        // Fields are compared in the same eight-field set that hashCode uses; keep the two methods
        // in step when adding a field. For orderInfoList, List.equals compares elements with their
        // own equals. The item classes in this document use identity equality, so two records are
        // equal only if their lists hold the same item instances.
        if (this.getTravelType() != other.getTravelType()) {
            return false;
        }
        final Object this$travelDest = this.getTravelDest();
        final Object other$travelDest = other.getTravelDest();
        if (this$travelDest == null ? other$travelDest != null : !this$travelDest.equals(other$travelDest)) {
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            return false;
        }
        final Object this$orderInfoList = this.getOrderInfoList();
        final Object other$orderInfoList = other.getOrderInfoList();
        if (this$orderInfoList == null ? other$orderInfoList != null :
            !this$orderInfoList.equals(other$orderInfoList)) {
            return false;
        }
        final Object this$dialogRecommendGroupItem = this.getDialogRecommendGroupItem();
        final Object other$dialogRecommendGroupItem = other.getDialogRecommendGroupItem();
        if (this$dialogRecommendGroupItem == null ? other$dialogRecommendGroupItem != null :
            !this$dialogRecommendGroupItem.equals(other$dialogRecommendGroupItem)) {
            return false;
        }
        final Object this$destinationMcc = this.getDestinationMcc();
        final Object other$destinationMcc = other.getDestinationMcc();
        if (this$destinationMcc == null ? other$destinationMcc != null :
            !this$destinationMcc.equals(other$destinationMcc)) {
            return false;
        }
        final Object this$notifyMessage = this.getNotifyMessage();
        final Object other$notifyMessage = other.getNotifyMessage();
        if (this$notifyMessage == null ? other$notifyMessage != null :
            !this$notifyMessage.equals(other$notifyMessage)) {
            return false;
        }
        return this.getCreateTime() == other.getCreateTime();
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 59 and adds that field's hash, with 43
        // standing in for a null. Example: with travelType 2 the first step gives 1*59+2 = 61, and
        // a null travelDest then gives 61*59+43 = 3642.
        final int prime = 59;
        int result = 1;
        result = result * prime + this.getTravelType();
        final Object $travelDest = this.getTravelDest();
        result = result * prime + ($travelDest == null ? 43 : $travelDest.hashCode());
        final Object $title = this.getTitle();
        result = result * prime + ($title == null ? 43 : $title.hashCode());
        final Object $orderInfoList = this.getOrderInfoList();
        result = result * prime + ($orderInfoList == null ? 43 : $orderInfoList.hashCode());
        final Object $dialogRecommendGroupItem = this.getDialogRecommendGroupItem();
        result = result * prime + ($dialogRecommendGroupItem == null ? 43 : $dialogRecommendGroupItem.hashCode());
        final Object $destinationMcc = this.getDestinationMcc();
        result = result * prime + ($destinationMcc == null ? 43 : $destinationMcc.hashCode());
        final Object $notifyMessage = this.getNotifyMessage();
        result = result * prime + ($notifyMessage == null ? 43 : $notifyMessage.hashCode());
        final long $createTime = this.getCreateTime();
        // Folds the 64-bit createTime into an int by XOR-ing its high and low halves, the same way
        // Long.hashCode does. For example, createTime 5 has high half 0, so the step adds 0^5 = 5.
        result = result * prime + (int) ($createTime >>> 32 ^ $createTime);
        return result;
    }
    public int getTravelType() {
        return this.travelType;
    }

    public String getTravelDest() {
        return this.travelDest;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the stored list itself, so any change made through it changes this record and its
     * hash.
     */
    public List<BaseExpandItem> getOrderInfoList() {
        return orderInfoList;
    }

    public DialogRecommendGroupItem getDialogRecommendGroupItem() {
        return this.dialogRecommendGroupItem;
    }

    public String getDestinationMcc() {
        return this.destinationMcc;
    }

    public String getNotifyMessage() {
        return this.notifyMessage;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Serializes the message with its own store(). A null message clears the cache back to null.
     */
    public void storeNotifyMessage(NotifyMessage message) {
        if (message == null) {
            this.notifyMessage = null;
        } else {
            this.notifyMessage = message.store();
        }
    }

    @Override
    public String store() {
        // Uses BUILDER so that nested expand items are written in the form the ADAPTER can read
        // back. The full JSON, including the cached message string, goes to the debug log.
        final String data = GsonWrapper.toJSONString(this, BUILDER);
        Logger.d(TAG, "store, data: " + data);
        return data;
    }

    @Override
    public void restore(String storeData) {
        // A null or empty input is logged and leaves every field unchanged.
        if (TextUtils.isEmpty(storeData)) {
            Logger.e(TAG, "ExecOrderInfo Restore " + this.getClass().getSimpleName()
                    + " failed! For the store string is null or empty!");
            return;
        }

        Logger.d(TAG, "restore, data: " + storeData);

        // Parsing goes into a separate instance. A null result is treated as a parse failure, and
        // this object is then left untouched.
        ComposedTravelInfo composedTravelInfo = GsonWrapper.parseObject(storeData, ComposedTravelInfo.class, BUILDER);

        if (composedTravelInfo == null) {
            Logger.e(TAG, "ExecOrderInfo Restore " + this.getClass().getSimpleName()
                    + " failed! JSONException");
            return;
        }
        // All eight fields are copied from the parsed instance. A key missing from the JSON
        // therefore resets its field to 0 or null instead of keeping the old value.
        this.setDialogRecommendGroupItem(composedTravelInfo.getDialogRecommendGroupItem());
        Logger.d(TAG, "composedTravelInfo Restore dialogRecommendGroupItem: " + dialogRecommendGroupItem);
        this.setOrderInfoList(composedTravelInfo.getOrderInfoList());
        Logger.d(TAG, "composedTravelInfo Restore orderInfoList: " + orderInfoList);
        this.setTravelType(composedTravelInfo.getTravelType());
        Logger.d(TAG, "composedTravelInfo Restore travelType: " + travelType);
        this.setTravelDest(composedTravelInfo.getTravelDest());
        Logger.d(TAG, "composedTravelInfo Restore travelDest: " + travelDest);
        this.setTitle(composedTravelInfo.getTitle());
        Logger.d(TAG, "composedTravelInfo Restore title: " + title);
        this.setDestinationMcc(composedTravelInfo.getDestinationMcc());
        Logger.d(TAG, "composedTravelInfo Restore destinationMcc: " + destinationMcc);
        this.setNotifyMessage(composedTravelInfo.getNotifyMessage());
        Logger.d(TAG, "composedTravelInfo Restore notifyMessage: " + this.notifyMessage);
        this.setCreateTime(composedTravelInfo.getCreateTime());
        Logger.d(TAG, "composedTravelInfo Restore createTime: " + this.createTime);
    }

    /** 配置通知id到内部item中 */
    public ComposedTravelInfo configNotifyId(int notifyId) {

        // A null recommendation group is skipped, and a null or empty list is skipped. Every
        // element of a non-empty list is dereferenced, so the list must not contain nulls.
        if (dialogRecommendGroupItem != null) {
            dialogRecommendGroupItem.setNotifyId(notifyId);
        }
        if (!ArrayUtils.isEmpty(orderInfoList)) {
            for (BaseExpandItem expandItem : orderInfoList) {
                expandItem.setNotifyId(notifyId);
            }
        }
        return this;
    }
}
