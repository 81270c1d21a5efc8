/*
 * Pairs a card with the raw order text from the CP (content provider) side. It also acts as a
 * Comparator that orders orders by how soon their outbound journey departs. compare uses only its
 * two arguments, not the fields of the instance it is called on. It parses each orderData string
 * with Gson into ExtraInfo and reads goJourney's departure time. Orders then sort as follows:
 * upcoming departures earliest first, then past departures, then orders whose data cannot be
 * parsed, then null orders. Any exception while comparing is logged and the pair is treated as
 * equal.
 */
package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.support.data.model.TravelVSimCard;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 旅行卡CP订单业务实体，包含实现排序接口
 *
 */
@Keep
public class CPOrderInfo implements Comparator<CPOrderInfo>, Serializable {

    private final static String TAG = "CPOrderInfo";

    private static final long serialVersionUID = 4666303571969289122L;

    /** 卡内容 */
    @SerializedName("travelVSimCard")
    private TravelVSimCard travelVSimCard;

    /** CP侧订单信息 */
    @SerializedName("orderData")
    private String orderData;

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public void setTravelVSimCard(TravelVSimCard travelVSimCard) {
        this.travelVSimCard = travelVSimCard;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CPOrderInfo;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CPOrderInfo)) {
            return false;
        }
        final CPOrderInfo other = (CPOrderInfo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$travelVSimCard = this.getTravelVSimCard();
        final Object other$travelVSimCard = other.getTravelVSimCard();
        if (this$travelVSimCard == null ? other$travelVSimCard != null : !this$travelVSimCard.equals(other$travelVSimCard)) {
            return false;
        }
        final Object this$orderData = this.getOrderData();
        final Object other$orderData = other.getOrderData();
        if (this$orderData == null ? other$orderData != null : !this$orderData.equals(other$orderData)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        final int prime = 59;
        int result = 1;
        final Object $travelVSimCard = this.getTravelVSimCard();
        result = result * prime + ($travelVSimCard == null ? 43 : $travelVSimCard.hashCode());
        final Object $orderData = this.getOrderData();
        result = result * prime + ($orderData == null ? 43 : $orderData.hashCode());
        return result;
    }

    public TravelVSimCard getTravelVSimCard() {
        return travelVSimCard;
    }

    public String getOrderData() {
        return orderData;
    }

    @Override
    public int compare(CPOrderInfo left, CPOrderInfo right) {
        // Null orders sort last. Because left is checked first, compare(null, null) returns 1
        // rather than 0.
        if (left == null) {
            return 1;
        }

        if (right == null) {
            return -1;
        }

        try {
            ExtraInfo leftExtraInfo = GsonWrapper.parseObject(left.getOrderData(), ExtraInfo.class);

            ExtraInfo rightExtraInfo = GsonWrapper.parseObject(right.getOrderData(), ExtraInfo.class);

            // Orders whose data parses to null go after parseable ones; two such orders compare as
            // equal.
            if (leftExtraInfo == null) {
                return rightExtraInfo == null ? 0 : 1;
            }
            if (rightExtraInfo == null) {
                return -1;
            }

            // One clock reading is shared by both offsets, so both are measured from the same
            // instant.
            long curTime = System.currentTimeMillis();

            // Each offset is departure minus now in milliseconds. For example, departures 2 h and
            // 5 h ahead give 7,200,000 and 18,000,000, so the left order comes first. A missing
            // goJourney throws, which the catch below turns into 0.
            long leftTime = DateUtils.formatDateToTimestamp(leftExtraInfo.getGoJourney().getDepartureTime()) - curTime;
            long rightTime = DateUtils.formatDateToTimestamp(rightExtraInfo.getGoJourney().getDepartureTime()) - curTime;

            // Past departures sort after upcoming ones; two past departures compare as equal.
            if (leftTime < 0) {
                return rightTime < 0 ? 0 : 1;
            }
            if (rightTime < 0) {
                return -1;
            }

            // Long.compare is used instead of subtracting, which could overflow when cast to int.
            return Long.compare(leftTime, rightTime);
        } catch (Exception exception) {
            // 虽然不应该出现异常，但是万一解析订单出现了异常（理论上不应该出现），
            // 也不抛出，直接认为两个比较的对象相等
            Logger.e(TAG, "sort air ticket got exception.");
            Logger.d(TAG, "sort air ticket got exception: " + exception.getMessage());
            // Returning 0 leaves the pair's relative order to the sort algorithm.
            return 0;
        }
    }
}
