/*
 * Serializable model, parsed from JSON by Gson, for the header of a service card: the content
 * type, titles for several countries, a logo, and whether folding is supported and on by default.
 * Lombok generates getters, setters, equals and hashCode.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Keep
@Getter
@Setter
@EqualsAndHashCode
public class TravelCardContainer implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances be read again as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -4035541500428529757L;

    /**
     * 服务需要展示的内容类型
     */
    @SerializedName("type")
    private int type;

    /**
     * 多国标题
     */
    @SerializedName("title")
    private List<TravelTitle> titleList;

    /**
     * logo图片
     */
    @SerializedName("logo")
    private String logo;

    /**
     * 是否支持折叠
     */
    @SerializedName("surpportFold")
    private int surpportFold;

    /**
     * 默认是否折叠
     */
    @SerializedName("defaultFold")
    private int defaultFold;
}
