package com.huawei.skytone.support.data.model.srvcenter;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.support.data.model.TravelOrderItem;

import java.io.Serializable;

/**
 * 服务中心推荐的一张CP卡片: 卡片描述与卡片数据
 */
@Keep
public class TravelRecommend implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = -2749013524086573361L;

    /**
     * 卡片
     */
    @SerializedName("card")
    private Card card;

    /**
     * 卡片数据(json)
     */
    @SerializedName("cardDatas")
    private String cardDatas;

    /**
     * 行业编码, 见 {@link TravelOrderItem.IndustryType}
     */
    @SerializedName("industryCode")
    private String industryCode;

    public TravelRecommend() {
    }

    /**
     * industryCode stays null with this constructor, so isAirTicketRecommend() returns false.
     */
    public TravelRecommend(Card card, String cardDatas) {
        this.card = card;
        this.cardDatas = cardDatas;
    }

    public Card getCard() {
        return card;
    }

    /**
     * The setters are package-private so that TravelRecommendDeserializer in this package can fill
     * the fields.
     */
    void setCard(Card card) {
        this.card = card;
    }

    public String getCardDatas() {
        return cardDatas;
    }

    void setCardDatas(String cardDatas) {
        this.cardDatas = cardDatas;
    }

    void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    /**
     * 是否为机票推荐
     *
     * @return true 机票行业的推荐
     */
    public boolean isAirTicketRecommend() {
        // The constant is the receiver, so a null industryCode gives false instead of throwing.
        return TravelOrderItem.IndustryType.INDUSTRY_AIR_TICKET.equals(industryCode);
    }
}
