/*
 * Groups a travel destination, an industry code, a notification message, a travel card container
 * and a list of CP orders into one expandable item. Its children are that list of orders. equals
 * and hashCode fall back to object identity, replacing the base class's comparison of notifyId and
 * createTime. So two groups with the same values stay distinct, for example as keys in a hash map.
 */
package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import com.huawei.skytone.support.data.model.TravelCardContainer;

import java.util.List;

/**
 * 旅行卡CP订单业务实体，实现扩展列表拓展接口
 *
 */
@Keep
public class ComposeTravelCPOrderInfo extends BaseExpandItem {

    private static final long serialVersionUID = 9015276032203005389L;

    /** 旅行目的地 */
    private String travelDest;

    /** 具体的旅行卡CP订单信息列表 */
    private List<CPOrderInfo> cpOrderInfos;

    /** 旅游card信息 */
    private TravelCardContainer cardContainer;

    /** 旅游行业码信息 */
    private String industryCode;

    private String notifyMessage;

    public void setCardContainer(TravelCardContainer cardContainer) {
        this.cardContainer = cardContainer;
    }

    public void setCpOrderInfos(List<CPOrderInfo> cpOrderInfos) {
        this.cpOrderInfos = cpOrderInfos;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public void setTravelDest(String travelDest) {
        this.travelDest = travelDest;
    }

    public TravelCardContainer getCardContainer() {
        return cardContainer;
    }

    public List<CPOrderInfo> getCpOrderInfos() {
        return cpOrderInfos;
    }

    public String getTravelDest() {
        return travelDest;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    @Override
    public List getChildList() {
        // Returns the stored list itself, not a copy, so changes by the caller show up here. It is
        // null until setCpOrderInfos is called, unlike the base class's empty list.
        return cpOrderInfos;
    }

    @Override
    public int hashCode() {
        // Uses the identity hash so that it agrees with the identity-only equals below.
        return System.identityHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        return other == this;
    }
}
