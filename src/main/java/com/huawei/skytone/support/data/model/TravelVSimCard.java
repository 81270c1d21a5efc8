/*
 * Serializable card description that Gson fills from JSON: card id, version data, content hash,
 * style URL, height, a card info string and a popup container. Lombok generates getters, setters,
 * equals and hashCode over all these fields, so the class has no hand-written methods.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

/**
 * vSIM出行卡片
 *
 */
@Keep
@Getter
@Setter
@EqualsAndHashCode
public class TravelVSimCard  implements Serializable {
    /**
     * Fixed serialization version; adding or removing fields without changing it relies on Java's
     * compatible-change rules.
     */
    private static final long serialVersionUID = 6871721013586598644L;
    /**
     * 对应出行约束数据cardIdList各字段
     */
    @SerializedName("cardID")
    private String cardId;
    /**
     * 卡片模板公共信息
     */
    @SerializedName("version")
    private String version;
    /**
     * 可增量化卡片本卡片可升级的最低版本
     */
    @SerializedName("minDeltaVer")
    private String minDeltaVer;
    /**
     * 卡片内容哈希校验
     */
    @SerializedName("hashver")
    private String hashver;
    /**
     * 卡片样式的json网址
     */
    @SerializedName("cardUrl")
    private String cardUrl;
    /**
     * 卡片高度
     */
    @SerializedName("height")
    private int height;
    /**
     * 卡片信息
     */
    @SerializedName("cardInfo")
    private String cardInfo;
    /**
     * 弹框信息
     */
    @SerializedName("container")
    private TravelCardContainer container;
}
