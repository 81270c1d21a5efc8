/*
 * Describes one travel recommendation: a localized text, a type code and two possible payloads, a
 * traffic recommendation and a card. The nested RecommendType constants give the codes 1 for
 * traffic and 2 for CP. The field comment also names 0 as the default, which is the value before
 * setType is called. equals and hashCode compare all four fields by value, null-safely, so two
 * entries built from the same data are interchangeable in sets and maps.
 */
package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import com.huawei.skytone.support.data.model.TravelTrafficRecommend;
import com.huawei.skytone.support.data.model.srvcenter.Card;

import java.io.Serializable;

/**
 * 旅行推荐实体类
 *
 */
@Keep
public class ComposeTravelRecommendInfo implements Serializable {

    private static final long serialVersionUID = 1042288153472452760L;

    /** 推荐使用本地化的文案 */
    private String content;

    /** 推荐类型 0:默认 1:流量推荐  2:CP推荐 */
    private int type;

    /**  旅行流量推荐信息 */
    private TravelTrafficRecommend travelTrafficRecommend;

    /**  卡片内容 */
    private Card card;

    public void setCard(Card card) {
        this.card = card;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTravelTrafficRecommend(TravelTrafficRecommend travelTrafficRecommend) {
        this.travelTrafficRecommend = travelTrafficRecommend;
    }

    /**
     * No range check is made; any int is stored, including codes outside RecommendType.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Called on the other object by equals. A subclass can override it to refuse comparison with
     * this type and keep equality symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ComposeTravelRecommendInfo;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ComposeTravelRecommendInfo)) {
            return false;
        }
        // The fields are checked in this order: content, card, traffic recommendation, then type.
        // The first mismatch returns false.
        final ComposeTravelRecommendInfo other = (ComposeTravelRecommendInfo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) {
            return false;
        }
        final Object this$card = this.getCard();
        final Object other$card = other.getCard();
        if (this$card == null ? other$card != null : !this$card.equals(other$card)) {
            return false;
        }
        final Object this$travelTrafficRecommend = this.getTravelTrafficRecommend();
        final Object other$travelTrafficRecommend = other.getTravelTrafficRecommend();
        if (this$travelTrafficRecommend == null ? other$travelTrafficRecommend != null : !this$travelTrafficRecommend.equals(other$travelTrafficRecommend)) {
            return false;
        }
        if (this.getType() != other.getType()) {
            return false;
        }
        return true;
    }

    /**
     * Follows the same fields as equals, each step multiplying by 59 and adding the field's hash,
     * with 43 for null. With every object field null and type 0, the result is
     * ((1*59+43)*59+43)*59+43 = 357642, then 357642*59 + 0 = 21100878.
     */
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        final Object $content = this.getContent();
        result = result * prime + ($content == null ? 43 : $content.hashCode());
        final Object $card = this.getCard();
        result = result * prime + ($card == null ? 43 : $card.hashCode());
        final Object $travelTrafficRecommend = this.getTravelTrafficRecommend();
        result = result * prime + ($travelTrafficRecommend == null ? 43 : $travelTrafficRecommend.hashCode());
        result = result * prime + this.getType();
        return result;
    }

    public String getContent() {
        return content;
    }

    public Card getCard() {
        return card;
    }

    public TravelTrafficRecommend getTravelTrafficRecommend() {
        return travelTrafficRecommend;
    }

    public int getType() {
        return type;
    }

    /** 推荐类型 */
    public interface RecommendType {
        /** 流量推荐 */
        int TRAFFIC = 1;

        /** cp推荐 */
        int CP = 2;
    }
}
