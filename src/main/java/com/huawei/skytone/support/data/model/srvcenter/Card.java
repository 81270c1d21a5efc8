/*
 * A service-center card model that Java serialization and Gson both use. Lombok @Getter generates
 * a getter for every field, and @EqualsAndHashCode compares every non-static field except
 * apsTraceId; nested CardStyle, CardMoreLink and ExtraParams objects take part through their own
 * equals. CardDeserializer builds cards by calling the setters below one key at a time, so a key
 * absent from the JSON leaves the field default: "" for cardId and null for everything else.
 * serialVersionUID is fixed, so changing the fields affects whether earlier serialized cards can
 * still be read.
 */
package com.huawei.skytone.support.data.model.srvcenter;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import java.io.Serializable;
import java.util.List;

/**
 * 服务中心卡片
 */
@Keep
@Getter
@EqualsAndHashCode
public class Card implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = -9169753216017698826L;

    /**
     * 卡片id
     */
    @SerializedName("cardId")
    private String cardId = "";

    /**
     * 标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 子标题
     */
    @SerializedName("subtitle")
    private String subTitle;

    /**
     * 卡片样式
     */
    @SerializedName("cardStyle")
    private CardStyle cardStyle;

    /**
     * 卡片logo
     */
    @SerializedName("logo")
    private String logo;

    /**
     * 卡片logo的下载路径
     */
    @SerializedName("logoPath")
    private String logoPath;

    /**
     * 更多按钮的名字
     */
    @SerializedName("moreLinkName")
    private String moreLinkName;

    /**
     * 更多按钮的跳转链接
     */
    @SerializedName("moreLink")
    private CardMoreLink moreLink;

    /**
     * 点击行为额外参数
     */
    @SerializedName("extraParams")
    private ExtraParams extraParams;

    /**
     * 内容id，不参与相等比较
     */
    @SerializedName("apsTraceId")
    @EqualsAndHashCode.Exclude
    private String apsTraceId;

    /**
     * 渠道值
     */
    @SerializedName("channelId")
    private String channel;

    /**
     * 透传合作方参数值
     */
    @SerializedName("partnerParamValue")
    private List<CardPartnerParamValue> partnerParamValue;

    /**
     * apsTraceId is excluded from equals and hashCode, so setting it never changes whether two
     * cards compare equal or which hash bucket a card falls in.
     */
    public void setApsTraceId(String apsTraceId) {
        this.apsTraceId = apsTraceId;
    }

    /**
     * Accepts null, which replaces the "" default and makes getCardId return null.
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardStyle(CardStyle cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtraParams(ExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public void setMoreLink(CardMoreLink moreLink) {
        this.moreLink = moreLink;
    }

    public void setMoreLinkName(String moreLinkName) {
        this.moreLinkName = moreLinkName;
    }

    /**
     * Stores the list by reference. Card equality compares this list by element, and
     * CardPartnerParamValue declares no equals of its own, so elements match only when they are
     * the same instances.
     */
    public void setPartnerParamValue(List<CardPartnerParamValue> partnerParamValue) {
        this.partnerParamValue = partnerParamValue;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
