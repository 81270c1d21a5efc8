/*
 * Holds one localized string: a language tag and its text, read from and written to JSON under the
 * keys "lang" and "value". WeakNetText keeps a list of these, and WeakNetInfo.queryWeakNetText
 * walks that list and returns the value of the first unit whose lang equals the tag picked for the
 * device language.
 */
package com.huawei.skytone.model.weak;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MultiLanguageTextUnit {
    @SerializedName("lang")
    private String lang;

    @SerializedName("value")
    private String value;

    public MultiLanguageTextUnit() {
    }

    /**
     * 设置 lang
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * 设置 value
     */
    public void setValue(String value) {
        this.value = value;
    }

    protected boolean canEqual(Object other) {
        return other instanceof MultiLanguageTextUnit;
    }

    /**
     * Two units are equal only when both lang and value match, with two nulls counting as a match;
     * canEqual is asked of the other object, so a subclass that narrows canEqual is never equal to
     * a plain unit.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof MultiLanguageTextUnit)) {
            return false;
        } else {
            MultiLanguageTextUnit other = (MultiLanguageTextUnit)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                String this$lang = this.getLang();
                String other$lang = other.getLang();
                if (this$lang == null) {
                    if (other$lang != null) {
                        return false;
                    }
                } else if (!this$lang.equals(other$lang)) {
                    return false;
                }

                String this$value = this.getValue();
                String other$value = other.getValue();
                if (this$value == null) {
                    if (other$value != null) {
                        return false;
                    }
                } else if (!this$value.equals(other$value)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Folds lang and then value with multiplier 59 and 43 for null; a unit with both fields null
     * gives 1*59+43 = 102, then 102*59+43 = 6061.
     */
    public int hashCode() {
        int result = 1;
        String $lang = this.getLang();
        result = result * 59 + ($lang == null ? 43 : $lang.hashCode());
        String $value = this.getValue();
        result = result * 59 + ($value == null ? 43 : $value.hashCode());
        return result;
    }

    public String getLang() {
        return this.lang;
    }

    public String getValue() {
        return this.value;
    }

}
