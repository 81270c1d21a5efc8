/*
 * Serializable language-tagged text that Gson reads from the lang and value keys. Lombok generates
 * the getters, plus equals and hashCode over both fields, so two titles match only when their
 * language and text are both equal.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import java.io.Serializable;

/**
 * TravelTitle
 */
@Keep
@Getter
@EqualsAndHashCode
public class TravelTitle  implements Serializable {
    private static final long serialVersionUID = 9005447352609105222L;
    /**
     * lang
     */
    @SerializedName("lang")
    private String lang;
    /**
     * value
     */
    @SerializedName("value")
    private String value;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
